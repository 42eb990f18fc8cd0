/*
 * Loads an album's full episode list page by page from the episode list API, or reuses the list
 * stored in EpisodeListCacheManager when it is fresh enough, and writes each fetch back into that
 * cache. One instance exists at a time and is replaced whenever a different album id is requested.
 * During a fetch, getEpisodeList waits on waitLock while a Handler on a shared background thread
 * requests pages of 60. EpisodeListCallback appends each page and then posts another request
 * (100), a finish (101) or an error (102), and the last two wake the caller. fetchedEpisodes,
 * nextPos and totalCount are shared between the caller and the callback.
 */
package com.norlelor.video.player.lib.data.provider;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.lib.share.sdk.player.data.IEpisodeListProvider;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;
import com.norlelor.video.player.lib.utils.stats.StatsAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EpisodeListProvider implements IEpisodeListProvider {

    private String albumId;
    /**
     * Offset of the next page, taken from result.pos and reset to 0 at the start of each network
     * fetch.
     */
    private int nextPos;
    /**
     * Total from the most recent page, capped at 10000, and stored in the cache model.
     */
    private int totalCount;
    private List<EPGData> cachedEpisodes;
    private List<EPGData> fetchedEpisodes = new CopyOnWriteArrayList<>();
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Set only when getInstance creates a new instance, so a later call for the same album with a
     * different total leaves it unchanged.
     */
    private static int expectedEpisodeCount;
    private static EpisodeListProvider instance;
    private static HandlerThread sharedHandlerThread;

    /**
     * Only albums whose expected count exceeds 500 can be served from the cache.
     */
    private final int largeAlbumThreshold = 500;
    /**
     * One hour (3,600,000 ms), the age limit for a complete album's cache. The next constant is
     * five minutes (300,000 ms) for any cache that is not force-refreshed.
     */
    private final long cacheTimeoutMs = 60 * 60 * 1000;
    private final long shortCacheTimeoutMs = 5 * 60 * 1000;

    private Object cacheLock = new Object();
    private Object waitLock = new Object();
    private Object lock = new Object();
    private boolean loaded = false;

    private StatsAdapter cacheStats = new StatsAdapter();
    private StatsAdapter requestStats = new StatsAdapter();

    private String logTag;

    /**
     * All instances share one HandlerThread, started by the first instance.
     */
    private EpisodeListProvider(String albumId){
        this.cachedEpisodes = new CopyOnWriteArrayList<>();
        this.logTag = "Player/Lib/Data/FetchEpisodeTask" + hashCode();
        this.albumId = albumId;
        DataEventBus.getInstance().register(cacheStats,requestStats);
        if (sharedHandlerThread == null) {
            sharedHandlerThread = new HandlerThread("handler-thread");
            sharedHandlerThread.start();
        }
        handlerThread = sharedHandlerThread;

    }

    /**
     * Keeps the existing instance while the album id matches, comparing null-safely. A new id
     * discards it along with its fetched list.
     */
    public synchronized static EpisodeListProvider getInstance(String albumId,int total){
        if (instance == null || !StringUtils2.equalsNullSafe(instance.albumId,albumId)){
            instance = new EpisodeListProvider(albumId);
            expectedEpisodeCount = total;
        }
        return instance;
    }

    @Override
    public List<EPGData> getEpisodeList(Album album, boolean forceRefresh,boolean isVipAuthorized) {
        boolean isCacheCountSuit;

        boolean isLargeAlbum;

        boolean isFullCache;

        boolean isCacheValid;

        boolean goCache=false;
        synchronized (cacheLock) {
            EpisodeListCacheModel albumCache = EpisodeListCacheManager.getInstance().getModelByAlbumId(albumId);
            if (albumCache != null){
                // The cache is used only if its size equals the expected count, the album is
                // large, and either the album is complete and cached less than an hour ago or no
                // refresh is forced and it was cached less than five minutes ago. For example,
                // expected 800 with 800 cached 10 minutes ago and tvCount equal to tvsets goes to
                // the cache.
                isCacheCountSuit = ListUtils.size(albumCache.getCacheEpisodeList()) == expectedEpisodeCount;
                isLargeAlbum = expectedEpisodeCount > largeAlbumThreshold ;
                isFullCache = (album.tvCount == album.tvsets) &&
                        (SystemClock.elapsedRealtime() - albumCache.getTime() < cacheTimeoutMs);
                isCacheValid = !forceRefresh && (SystemClock.elapsedRealtime() - albumCache.getTime() < shortCacheTimeoutMs);

                goCache = isCacheCountSuit && isLargeAlbum && (isFullCache||isCacheValid);
                if(LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "go cache count:" + expectedEpisodeCount + "/" + isCacheCountSuit + "/" + isLargeAlbum + "/" + isFullCache + "/" + isCacheValid);
                }
            }

            if (goCache) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "go cache");
                }
                // The cached list is copied into fetchedEpisodes rather than returned directly, so
                // callers always get the same list object.
                fetchedEpisodes.clear();
                fetchedEpisodes.addAll(albumCache.getCacheEpisodeList());
                loaded = true;
            } else {
                nextPos= 0;
                fetchedEpisodes.clear();
                requestStats.setIdentifiers("tv_episodeList",albumId);
                if(LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "FullEpisodeList isVipAuthorized:" + isVipAuthorized+"/"+(isVipAuthorized?"1":"2"));
                }
                // A new Handler is made for each network fetch, bound to the shared thread's
                // looper. The callbacks post through this field, so they reach the newest handler.
                handler = new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "handleMessage=" + msg.what);
                        }
                        // Case 100 holds waitLock while it calls the API. This is possible because
                        // the caller's wait() has released the lock.
                        synchronized (waitLock) {
                            if (msg.what == 100) {
                                ITVApi.episodeListApi().callSync(new EpisodeListCallback(), albumId, String.valueOf(nextPos),
                                        String.valueOf(60), isVipAuthorized?"1":"2");
                            } else if (msg.what == 101) {
                                waitLock.notify();
                            } else if (msg.what == 102) {
                                waitLock.notify();
                            }
                        }
                    }
                };
                // The message is sent while holding waitLock, and the handler needs that lock
                // before it can notify. So no notify can arrive before wait() begins.
                synchronized (waitLock) {
                    handler.sendEmptyMessage(100);
                    try {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "wait");
                        }
                        waitLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "release wait");
                    }
                    // Reached after both 101 and 102, so a fetch that fails part way still caches
                    // the pages gathered before the failure, stamped with the current time.
                    EpisodeListCacheModel model = EpisodeListCacheManager.getInstance().getModelByAlbumId(albumId);
                    if (model == null) {
                        model = new EpisodeListCacheModel();
                        model.setTotal(totalCount);
                        model.setAlbumId(albumId);
                        model.setTime(SystemClock.elapsedRealtime());
                        model.setCacheEpisodeList(new CopyOnWriteArrayList<>(fetchedEpisodes));
                        EpisodeListCacheManager.getInstance().addModel(model);
                    } else {
                        model.setCacheEpisodeList(new CopyOnWriteArrayList<>(fetchedEpisodes));
                        model.setTotal(totalCount);
                        model.setTime(SystemClock.elapsedRealtime());
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "return FullEpisodeList size:" + fetchedEpisodes.size());
                    }

                    loaded = true;
                }
            }
            // Returns the shared live list, which the next getEpisodeList call clears and refills.
            return fetchedEpisodes;
        }
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public List<EPGData> getCachedEpisodeList() {
        // Both cached accessors read only the cache manager and never start a fetch.
        return EpisodeListCacheManager.getInstance().getEpisodeListByAlbumId(albumId);
    }

    @Override
    public int getCachedEpisodeCount() {
        return EpisodeListCacheManager.getInstance().getTotalByAlbumId(albumId);
    }

    private class EpisodeListCallback implements IApiCallback<EpisodeListResult> {

        @Override
        public void onSuccess(EpisodeListResult episodeListResult) {
            handleEpisodeListResult(episodeListResult);
        }

        @Override
        public void onException(ApiException e) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "MyCallbackEx.onException(" + e + ")");
            }
            TaskBuilder task = new TaskBuilder();
            task.setErrorCode(e.getCode());
            requestStats.setListener(task);
            // Posting 102 wakes the caller without requesting another page.
            if(handler!=null) {
                handler.sendEmptyMessage(102);
            }
        }

        public void handleEpisodeListResult(EpisodeListResult result) {
            if (result == null) {
                if (LogUtils.mIsDebug){
                    LogUtils.e(logTag, "result is null");
                }
                // 释放等待中的调用方
                if (handler != null) {
                    handler.sendEmptyMessage(102);
                }
                return;
            }
            TaskBuilder taskBuilder = new TaskBuilder();
            requestStats.addSyncCallback(taskBuilder);
            if(ListUtils.isEmpty(result.epg)){
                if(LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "episode data is empty");
                }
                // 释放等待中的调用方
                if (handler != null) {
                    // An empty page ends the fetch the same way the last page does.
                    handler.sendEmptyMessage(101);
                }
                return;
            }else {
                if (LogUtils.mIsDebug){
                    LogUtils.d(logTag, "FetchAllEpisodeList size=" + result.epg.size());
                }
                // Example: if a response reports total 25000, totalCount becomes 10000.
                totalCount = Math.min(result.total,10000);
                fetchedEpisodes.addAll(result.epg);
                boolean hasMore = result.hasMore;
                nextPos = result.pos;
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "onSuccess() pos:" + nextPos + ", has:" + hasMore);
                }
                // Pauses 50 ms before queuing the next page, so pages are requested one at a time,
                // each after the previous response.
                if (hasMore) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(100);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(101);
                    }
                }
            }
        }
    }
}
