/*
 * Keeps an in-memory playlist of recommended videos fetched from the watchAsYouLikeApi service, a
 * current position in it, and a window of up to five items starting at the current one that is
 * pushed to AIWatchPreloadJob for preloading. Fetches start in getFromServer, decideGetFromServer
 * or requestMoreIfNeeded and go through invokeAIWatchApi. Its asynchronous callback appends the
 * results, or for SIMILAR_ONE inserts them after the current item, clears the requesting flag and
 * notifies the PreloadCallback registered under the request's index. Navigation goes through
 * moveIndexBy, which may request the next page, prunes preload entries outside the new window,
 * trims the list head and pushes the missing window entries. The list, index, preload positions
 * and flags are shared state guarded by lock, and most private helpers that touch them are called
 * inside synchronized(lock) blocks.
 */
package com.norlelor.video.player.lib.data.provider.AIWatch;

import android.content.Context;

import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.callback.PreloadCallback;
import com.norlelor.video.lib.share.sdk.player.params.GalaAIWatchPreloaderParams;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.app.aiwatch.UserTrackCache;
import com.norlelor.video.player.lib.data.provider.AIWatch.preload.AIWatchPreloadJob;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AIWatchDataManager {
    /**
     * The tag carries hashCode so log lines from separate instances can be told apart; the
     * constructor is public alongside getInstance.
     */
    private final String logTag = "Player/Lib/Data/AIWatchDataManager@" + hashCode();
    /**
     * Created lazily by getInstance, which synchronizes on the class, not on lock.
     */
    private static AIWatchDataManager ourInstance;// 单例设计
    /**
     * requesting is set while a call started by getFromServer or getFromServerNoLock is in flight
     * and blocks a second such call; containerReady is what isPlaylistReady reports.
     */
    private boolean containerReady, requesting;
    /**
     * Set after getFromServer or getFromServerNoLock starts a fetch; resetFlags clears it again.
     */
    private Boolean hasGetList = false;
    /**
     * Playlist in server order; mCurrentIndex, preloadListIndexs and lastRequestIndex are
     * positions in it, so removing head items requires shifting them.
     */
    private List<AIWatchVideoItem> videoItemList;
    /**
     * Positions in videoItemList whose VideoInfo has been pushed to AIWatchPreloadJob;
     * cleanExpiredPreload and clearSdkPreloadData delete the matching entries from the job.
     */
    private List<Integer> preloadListIndexs;
    /**
     * Starts at -2 so it differs from every reachable mCurrentIndex, including -1, and the first
     * throttle check in getNextItem passes.
     */
    private int lastRequestIndex = -2;
    /**
     * Time of the last request from requestMoreIfNeeded; together with lastRequestIndex it
     * suppresses repeats within 100 ms in getNextItem.
     */
    private long lastRequestTime = 0;
    /**
     * Holds PreloadCallback listeners keyed by request index; invokeAIWatchApi registers them,
     * notifies them and removes them.
     */
    private AIWatchPreloaderListenerManager mPreloadDispatcher;
    /**
     * -1 means there is no current item; addItemsFromServer sets it to 0 once the list gains its
     * first items.
     */
    private int mCurrentIndex;
    /**
     * Guards the playlist, index, preload positions and flags; the API callbacks may run on other
     * threads and take it too.
     */
    private final Object lock;
    /**
     * mSessionId is sent with every API call; mSelectedTags is the item label used when a call
     * passes blank tags.
     */
    private String mSessionId, mSelectedTags;

    /**
     * Both are sent with page requests made by requestFirstPage and decideGetFromServer;
     * resetFlags restores ALL and PRELOAD.
     */
    private String mPurchase, requestType;
    /**
     * May return null; every caller in this class checks for it.
     */
    public PlayerConfig2 getPlayer() {
        return PlayerSdkManager.getInstance().getConfig();
    }
    private String getUid() {
        PlayerConfig2 player = getPlayer();
        return player != null ? player.getUserId() : "";
    }
    private boolean isVip(){
        PlayerConfig2 config = getPlayer();
        return config != null ? config.isVipUser(config.getUserInfo()) : false;
    }
    /**
     * Falls back to 4 when no player config is available.
     */
    private int getDefinition(){
        PlayerConfig2 config = getPlayer();
        return config != null ? (config.getPlayerSettings().getDefinition()) : 4;
    }

    public String getPurchaseType() {
        return mPurchase;
    }

    /**
     * Read without the lock when requests are built; clearList and clearListFromCurrent overwrite
     * it with ALL through resetFlags.
     */
    public void setPurchaseType(String purchase) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setPurchaseType,purchaseType=" + purchase);
        }
        mPurchase = purchase;
    }
    public String getRequestType() {
        return requestType;
    }

    /**
     * Same lifecycle as the purchase type: resetFlags puts PRELOAD back on every clear.
     */
    public void setRequestType(String value) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setRequestType,requestType=" + value);
        }
        requestType = value;
    }

    /**
     * Returns to the empty state: no current item, lastRequestIndex at the -2 sentinel, and
     * default flags and request parameters. Used by the constructor and clearList.
     */
    private void resetIndexAndFlags() {
        mCurrentIndex = -1;
        lastRequestIndex = -2;
        resetFlags();
    }

    /**
     * Leaves the index and both lists alone, so clearListFromCurrent can keep the items before the
     * current one while still resetting flags and request types.
     */
    private void resetFlags() {
        containerReady = false;
        requesting = false;
        hasGetList = false;
        mPurchase = GalaAIWatchPreloaderParams.PurchaseType.ALL.getValue();
        requestType = GalaAIWatchPreloaderParams.RequestType.PRELOAD.getValue();
    }

    public AIWatchDataManager() {
        // Runs before lock and the lists are created; it only assigns plain fields, so it uses
        // neither.
        resetIndexAndFlags();
        lock = new Object();

        videoItemList = new ArrayList<>();
        preloadListIndexs = new ArrayList<>();
        mPreloadDispatcher = new AIWatchPreloaderListenerManager();
    }

    /**
     * index is an int, so each stored Integer is unboxed and values, not references, are compared.
     */
    private boolean isPreloaded(int index) {
        boolean isPreloaded = false;
        for (int i = 0; i < preloadListIndexs.size(); i++) {
            if (preloadListIndexs.get(i) == index) {
                isPreloaded = true;
                break;
            }
        }
        return isPreloaded;
    }

    /**
     * Push and delete both build their entries here, from the EPG album's tvQid plus the VIP
     * status and definition read from the player config at call time.
     */
    private VideoInfo createVideoInfo(AIWatchVideoItem watch) {
        VideoInfo info = new VideoInfo();
        info.setTvid(watch.getEpgData().toAlbum().tvQid);
        info.setVip(isVip());
        info.setDefinition(getDefinition());
        if (LogUtils.mIsDebug) LogUtils.d(logTag, "createVideoInfoFromVideoItem,tvId=" + info.getTvid()
                + ",isvip=" + info.isVip() + ",difinition=" + info.getDefinition());
        return info;
    }

    /**
     * 加锁
     */
    private void advanceIndex(int distance, boolean fromFirst) {
        // Its callers hold lock. Order matters: expired entries are pruned against the new index
        // while positions still refer to the untrimmed list, the head trim then shifts the
        // survivors, and only after that is the window refilled from the final mCurrentIndex.
        int newCurrentIndex = mCurrentIndex + distance;
        cleanExpiredPreload(newCurrentIndex);
        //调整列表
        resizeVideoItemList(distance, newCurrentIndex, fromFirst);
        //填满预加载列表
        rePreloadSdkData();
    }

    /**
     * @param newCurrentIndex 调整后的索引
     */
    private void cleanExpiredPreload(int newCurrentIndex) {
        // Keeps preloaded positions inside [newCurrentIndex, newCurrentIndex + 5) and deletes the
        // rest from the job. Example: new index 3 with preloaded {1..8} keeps 3 to 7 and deletes
        // 1, 2 and 8.
        List<VideoInfo> expiredSdkVideos = new ArrayList<>();

        // Walks backwards so that remove(i), which removes by position because i is an int, does
        // not skip the next entry.
        for (int i = preloadListIndexs.size() - 1; i > -1; i--) {
            int oldIndex = preloadListIndexs.get(i);
            if (LogUtils.mIsDebug)
                LogUtils.e(logTag, "cleanExpiredHavePreloadListAndExpiredSdkData,newCurrentIndex =" + newCurrentIndex + ",oldIndex=" + oldIndex);

            if (oldIndex < newCurrentIndex || oldIndex >= newCurrentIndex + 5) {
                if (LogUtils.mIsDebug)
                    LogUtils.e(logTag, "cleanExpiredHavePreloadListAndExpiredSdkData,remove c++sdk list .oldIndex =" + oldIndex);
                // A position outside the list is dropped from the set without being sent for
                // deletion.
                if( oldIndex >= 0 && oldIndex <  videoItemList.size()){
                    expiredSdkVideos.add(createVideoInfo(videoItemList.get(oldIndex)));
                }
                preloadListIndexs.remove(i);
            }

        }

        // Called even when nothing expired, in which case it gets an empty list.
        AIWatchPreloadJob.deletePreloadVideos(expiredSdkVideos);
    }
    /**
     * @param distance        新旧索引相隔个数
     * @param newCurrentIndex 调整后的索引
     */
    private void resizeVideoItemList(int distance, int newCurrentIndex,
                                     boolean fromFirst) {

        // Works out how many head items to drop. With fromFirst it drops the -distance items
        // before the current one, so the current item becomes index 0: from index 3, distance -3
        // drops three. Moving forward with more than 30 items it drops newCurrentIndex - 29, so 35
        // items and a move to 31 drop 2.
        int rmCnt = 0;
        if (fromFirst) {
            if (distance < 0) {
                rmCnt = 0 - distance;
            }

        } else if (distance > 0) {

            if (videoItemList.size() > 30) {
                rmCnt = newCurrentIndex - 30
                        + 1;
            }
        }

        // Only a fromFirst trim rewrites mCurrentIndex, setting it to 0; a forward trim leaves it
        // as it was, and it advances by distance only when nothing was dropped.
        if (rmCnt > 0) {
            int count = rmCnt;
            while (count > 0) {
                videoItemList.remove(0);
                count--;
            }
            if (rmCnt > 0) {
                // Each preloaded position moves down by rmCnt so that it keeps referring to the
                // same item after the head removal.
                for (int i = preloadListIndexs.size() - 1; i > -1; i--) {
                    Integer alreadyPreIndex = preloadListIndexs.get(i);
                    preloadListIndexs.set(i, alreadyPreIndex - rmCnt);


                    if (LogUtils.mIsDebug)
                        LogUtils.d(logTag, "resizeVideoItemList.reset c++sdk list .oldValue ="
                                + alreadyPreIndex + ",newValue="
                                + preloadListIndexs.get(i));
                }
            }

            if (fromFirst) {
                mCurrentIndex = 0;
            }

        } else {
            mCurrentIndex += distance;
        }

        if (LogUtils.mIsDebug)
            LogUtils.e(logTag, "resizeVideoItemList.after adjust mCurrentIndex="
                    + mCurrentIndex);
    }

    private void rePreloadSdkData() {

        // The window is up to five positions from the current one, cut at the list end: index 2
        // with 6 items gives positions 2 to 5. Callers reach this only with mCurrentIndex >= 0 and
        // a non-empty list.
        int desValue = mCurrentIndex + 5;
        int minValue = desValue < videoItemList.size() ? desValue
                : videoItemList.size();

        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "rePreloadSdkData preloader.desValue="
                    + desValue + ",minValue=" + minValue);

        List<Integer> have2PreloadIndexs = new ArrayList<>();
        List<VideoInfo> have2PreloadSdkList = new ArrayList<>();
        for (int i = mCurrentIndex; i < minValue; i++) {
            if (!isPreloaded(i)) {
                AIWatchVideoItem watch = videoItemList.get(i);
                have2PreloadSdkList.add(createVideoInfo(watch));
                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "rePreloadSdkData mCurrentIndex="
                            + mCurrentIndex + ",index=" + i);
                have2PreloadIndexs.add(i);
            }
        }
        // Positions are recorded right after the push, so an item stays pushed once while it
        // remains in the window and isPreloaded skips it on later refills.
        AIWatchPreloadJob.pushPreloadVideos(have2PreloadSdkList);
        preloadListIndexs.addAll(have2PreloadIndexs);
    }

    public String getUserActions(){
        // contextRef is dereferenced directly, so setContext must be called before any request; a
        // context that has been collected yields "".
        final Context context = contextRef.get();
        return context != null ? UserTrackCache.getUserTrack(context) : "";
    }

    private void requestFirstPage(){
        // Always asks for page index 0 with blank tags and registers no listener of its own, so
        // results are labelled with mSelectedTags.
        invokeAIWatchApi(0, getUserActions(),
                null,  mPurchase, requestType, "");
    }

    /**
     * 预加载够不够,不够就需要请求
     *
     * @param distance 新索引与旧索引相差个数
     */

    private void requestMoreIfNeeded(int distance) {

        // Runs under lock from moveIndexBy or getNextItem. It requests more when there is no
        // current item or when the target current + distance falls within the last two positions:
        // 10 items, current 7 and distance 1 give 7+1+2 = 10 >= 10. It records lastRequestIndex
        // and the time, but does not set requesting itself.
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "procNeedRequestVideoListWithNoLock>> ,mCurrentIndex="
                    + mCurrentIndex + ",distance:" + distance + ",mAIWatchVideoItemList.size()" + videoItemList.size());

        if (!requesting) {

            boolean need2RequestNextPageData = (mCurrentIndex == -1)
                    || ((mCurrentIndex + distance + 2) >= videoItemList
                    .size());

            if (need2RequestNextPageData) {
                lastRequestIndex = mCurrentIndex;
                lastRequestTime = System.currentTimeMillis();
                requestFirstPage();
            }

            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "procNeedRequestVideoListWithNoLock<<");
        }
    }


    /**
     * Lazy singleton guarded by the class monitor; instance state is still guarded separately by
     * lock.
     */
    public static synchronized AIWatchDataManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new AIWatchDataManager();
        }
        return ourInstance;
    }

    public void setSessionId(String sessionId) {
        if (LogUtils.mIsDebug) LogUtils.d(logTag, "setSessionId sessionId="+sessionId);
        mSessionId = sessionId;
    }
    public String getSessionId(){
        return mSessionId;
    }

    public void setSelectedTags(String selectedTags) {
        if (LogUtils.mIsDebug) LogUtils.d(logTag, "setSelectedTags selectedTags="+selectedTags);
        mSelectedTags = selectedTags;
    }

    public String getSelectedTags(){
        if (LogUtils.mIsDebug) LogUtils.d(logTag, "getSelectedTags return "+mSelectedTags);
        return mSelectedTags;
    }

    private WeakReference<Context> contextRef;
    public void setContext(Context context){
        // Held weakly so the manager does not keep the context from being collected.
        contextRef = new WeakReference<>(context);
    }


    /** for clear list */
    private void clearSdkPreloadData(int fromIndex) {
        // Sends a delete for every preloaded position >= fromIndex but leaves preloadListIndexs
        // unchanged; callers clear or trim it afterwards. A fromIndex of -1 covers every position,
        // and positions must be valid list indices because get is not range-checked.
        Iterator<Integer> it = preloadListIndexs.iterator();
        int index;
        List<VideoInfo> toRemTvids = new ArrayList<>();
        while (it.hasNext()) {
            index = it.next();
            if (index >= fromIndex) {
                AIWatchVideoItem item = videoItemList.get(index);
                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "clearSdkPreloadData>> index:" + index);

                toRemTvids.add(createVideoInfo(item));


                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "clearSdkPreloadData<< index:" + index);
            }
        }
        AIWatchPreloadJob.deletePreloadVideos(toRemTvids);
    }

    public void clearList() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>clearList");
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<clearList");
            // Resetting first does no harm to the next step, because it is passed a literal -1
            // rather than mCurrentIndex, so every preloaded item is deleted from the job before
            // both lists are emptied.
            resetIndexAndFlags();
            clearSdkPreloadData(-1);
            preloadListIndexs.clear();
            videoItemList.clear();
        }
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "clearList!!");
    }

    /**
     * Afterwards mCurrentIndex equals the list size, so the next page appended by
     * addItemsFromServer lands at the current index: with 10 items and current 4, items 0 to 3
     * remain and the first new item becomes current.
     */
    private void removeItemsFromCurrent() {
        // 从目标索引开始清缓存
        for (int i = preloadListIndexs.size() - 1; i > -1; i--) {
            int curReqIndex = preloadListIndexs.get(i);
            if (curReqIndex >= mCurrentIndex) {
                preloadListIndexs.remove(i);
            }
        }

        for (int i = videoItemList.size() - 1; i > -1; i--) {
            if (i >= mCurrentIndex) {
                videoItemList.remove(i);
            }
        }
    }

    public void clearListFromCurrent() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>clearListFromCurrent");

        synchronized (lock) {

            if (LogUtils.mIsDebug)
                LogUtils.d(logTag,"<<clearListFromCurrent");
            resetFlags();
            // The deletes must be sent before removeItemsFromCurrent, because building each
            // VideoInfo needs the items still in the list.
            clearSdkPreloadData(mCurrentIndex);
            removeItemsFromCurrent();
        }
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "clearListFromCurrent!!");
    }

    public AIWatchVideoItem getCurrentItem() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>getCurrentAIWatchVideoItem,mCurrentIndex=" + mCurrentIndex);
        AIWatchVideoItem currentVideo = null;
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<getCurrentAIWatchVideoItem,mCurrentIndex=" + mCurrentIndex);
            // Returns null while the list is empty or there is no current item.
            if (videoItemList != null && videoItemList.size() > 0) {
                if (mCurrentIndex > -1 && mCurrentIndex < videoItemList.size()) {
                    currentVideo = videoItemList.get(mCurrentIndex);
                }
            }
            return currentVideo;
        }
    }

    public AIWatchVideoItem getNextItem() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>getNextAIWatchVideoItem,mCurrentIndex=" + mCurrentIndex);
        AIWatchVideoItem nextVideo = null;
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<getNextAIWatchVideoItem,mCurrentIndex=" + mCurrentIndex);
            if (videoItemList != null) {
                // When there is no current item or it is the last one, it asks for more and
                // returns null; the fetched items arrive later through the asynchronous callback.
                if (mCurrentIndex > -1 && mCurrentIndex < videoItemList.size() - 1) {
                    nextVideo = videoItemList.get(mCurrentIndex + 1);
                } else  {
                            long now = System.currentTimeMillis();
                            // Skips a repeat request for the same index made within 100 ms of the
                            // last one.
                            if (lastRequestIndex != mCurrentIndex || (now - lastRequestTime) > 100L) {
                                requestMoreIfNeeded(0);
                            }
                }
            }
            return nextVideo;
        }
    }

    public AIWatchVideoItem getPreviousItem() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>getPreAIWatchVideoItem,mCurrentIndex=" + mCurrentIndex);
        AIWatchVideoItem previusVideo = null;
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<getPreAIWatchVideoItem,mCurrentIndex=" + mCurrentIndex);
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "getPreAIWatchVideoItem,size:" + videoItemList.size() + " currentIndex:" + mCurrentIndex);
            if (videoItemList != null && videoItemList.size() > 0) {
                // Index 0 has no previous item; after setCurrentToFirst the current item is always
                // at 0, so this yields null.
                if (mCurrentIndex > 0 && mCurrentIndex < videoItemList.size()) {
                    previusVideo = videoItemList.get(mCurrentIndex - 1);
                }
            }
            return previusVideo;
        }
    }

    /*
     * @return 未移动返回-1， 移动成功返回0
     * */
    public int moveToPrevious() {
        // Fails at index 0 or when there is no current item; moving back never starts a request.
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>moveToPre,before mCurrentIndex=" + mCurrentIndex);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<moveToPre,before mCurrentIndex=" + mCurrentIndex);
            return moveIndexBy(-1, false) ? 0 : -1;
        }
    }

    /*
     * @return 未移动返回-1， 移动成功返回0
     * */
    public int moveToNext() {
        // May start a page request before advancing when the new index is within the last two
        // positions; fails at the last item.
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>moveToNext,before mCurrentIndex=" + mCurrentIndex);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<moveToNext,before mCurrentIndex=" + mCurrentIndex);
            return moveIndexBy(1, false) ? 0 : -1;
        }
    }

    /*
     * @return 未移动返回-1， 移动成功返回0
     * */
    public int setCurrentToFirst() {
        // Makes the current item index 0 by dropping every item before it, rather than returning
        // to the old first item. With no current item it does nothing and returns -1, and at index
        // 0 with a non-empty list it succeeds without changes.
        boolean moveAhead = false;
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>setCurrentToFirst,before mCurrentIndex=" + mCurrentIndex);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<setCurrentToFirst,before mCurrentIndex=" + mCurrentIndex);
            if (mCurrentIndex > -1) {
                moveAhead = moveIndexBy(0 - mCurrentIndex, true);
            }
        }

        return moveAhead ? 0 : -1;
    }

    private boolean moveIndexBy(int distance, boolean fromFirst) {
        // Needs a current item and an in-range target, otherwise nothing changes and it returns
        // false. A zero distance returns true without touching state. The request check comes
        // first and measures from the old index plus distance.
        if (mCurrentIndex != -1) {
            int newCurrentItem = mCurrentIndex + distance;
            if (newCurrentItem >= 0 && newCurrentItem < videoItemList.size()) {
                if (distance > 0) {
                    requestMoreIfNeeded(distance);
                }

                if (distance != 0) {
                    advanceIndex(distance, fromFirst);
                }
                return true;
            }
        }
        return false;
    }

    public boolean hasNext() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>AIWatch hasNext,mCurrentIndex=" + mCurrentIndex);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<AIWatch hasNext,mCurrentIndex=" + mCurrentIndex);
            return (mCurrentIndex >= 0 && (mCurrentIndex + 1) < videoItemList.size());
        }
    }

    public boolean isPlaylistReady() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>AIWatch isPlaylistReady,mCurrentIndex=" + mCurrentIndex);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<AIWatch isPlaylistReady,mCurrentIndex=" + mCurrentIndex);
            // containerReady is cleared by resetFlags on every clear.
            return containerReady;
        }
    }

    public boolean hasItems() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>AIWatch isPlaylistEmpty,mCurrentIndex=" + mCurrentIndex);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<AIWatch isPlaylistEmpty,mCurrentIndex=" + mCurrentIndex);
            return !videoItemList.isEmpty();
        }
    }

    public int getPlaylistSize() {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>AIWatch getPlaylistSize,mCurrentIndex=" + mCurrentIndex);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<AIWatch getPlaylistSize,mCurrentIndex=" + mCurrentIndex);
            return videoItemList.size();
        }
    }

    private void addItemsFromServer(EpgListResult epgListResult, String requestType,
                                    String purchase, String tags) {
        if (epgListResult != null && epgListResult.epg != null) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "addItemToListForFromServer>>epgDataList.size="
                        + epgListResult.epg.size()
                        + ",purchaseType=" + purchase
                        + ",requestType=" + requestType
                        + ",selectedTags=" + tags);

	        // SIMILAR_ONE results are spliced in right after the current item instead of appended
	        // at the end.
	        boolean fromMovie = requestType.equals(GalaAIWatchPreloaderParams.RequestType.SIMILAR_ONE.getValue());
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, ">>addItemToListForFromServer into lock,mCurrentIndex="
                        + mCurrentIndex + "");
            synchronized (lock) {
                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "<<addItemToListForFromServer into lock,mCurrentIndex=" + mCurrentIndex);
                final int size = epgListResult.epg.size();
                for (int i = 0; i < size; i++) {
                    AIWatchVideoItem epgData = new AIWatchVideoItem();
                    epgData.setEpgData(epgListResult.epg.get(i));
                    epgData.setAttrs(epgListResult.attrs);
                    epgData.setLabel(tags);

                    if (LogUtils.mIsDebug)
                        LogUtils.d(logTag, "addItemToListForFromServer epgData tvid:"
                                + epgData.getEpgData().getTvQid()
                                + ",fstFrmCov="
                                + epgData.getEpgData().fstFrmCov);

                    //是否为相似影视剧，且当前播放索引值>-1
	                if(fromMovie && mCurrentIndex > -1) {
		                // Item i goes to current + 1 + i, which keeps server order: with current
		                // 3, three results land at 4, 5 and 6, and the old item 4 moves to 7.
		                videoItemList.add(mCurrentIndex + 1 + i, epgData);
	                } else {
		                videoItemList.add(epgData);
                    }
                }

                // Cleared inside the same lock that adds the items, so a caller checking
                // requesting never sees the flag cleared before the items are present.
                requesting = false;
                if (videoItemList.size() > 0) {
                    // The first page loaded into an empty playlist makes its first item current.
                    if (mCurrentIndex == -1) {
                        mCurrentIndex = 0;
                    }

                    // Realigns the window to the current index, which may have just been set, and
                    // pushes newly available items, for example to fill a window that was cut
                    // short at the old list end.
                    cleanExpiredPreload(mCurrentIndex);
                    rePreloadSdkData();
                }
            }
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "addItemToListForFromServer!");
        } else {
            // Nothing is added and requesting is left set here; the onSuccess handler in
            // invokeAIWatchApi clears it afterwards.
            if (epgListResult == null) {
                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "addItemToListForFromServer error,epgListResult is null");
            } else if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "addItemToListForFromServer error,epgListResult.epg="
                        + epgListResult.epg + ",epgListResult.attrs="
                        + epgListResult.attrs);
        }
    }

    private void invokeAIWatchApi(final Integer index, String userActions,
                                  final PreloadCallback preloadListener, final String purchase, final String requestType, final String tags) {

        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "invokeAIWatchAPIWithNolock watchAsYouLikeApi.mUid="
                    +  getUid()
                    + ",mSessionId=" + mSessionId
                    + ",userActions=" + userActions
                    + ",purchaseType=" + purchase
                    + ",requestType=" + requestType
                    + ",selectedTags=" + tags);

        // Registered before the asynchronous call so that the callback finds it; the listener is
        // null when the call comes from requestFirstPage.
        mPreloadDispatcher.addListener(index, preloadListener);

        ITVApi.watchAsYouLikeApi().callAsync(new IApiCallback<EpgListResult>() {

            @Override
            public void onSuccess(EpgListResult epgListResult) {
                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "invokeAIWatchAPIWithNolock getAIWatchDataFromServer onSuccess:"
                            + epgListResult.toString()
                            + ",selectedTags=" + tags);

                // Blank tags fall back to mSelectedTags for the item label only; the request
                // itself was sent with the original tags.
                String label = StringUtils.isBlank(tags) ? mSelectedTags : tags;

                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "invokeAIWatchAPIWithNolock,addItemToListForFromServer,selectedTags=" + tags);

                // Items are added and the window preloaded before listeners are told of success,
                // so a listener can already read the new items. Notification happens outside the
                // lock.
                addItemsFromServer(epgListResult, requestType, purchase, label);

                mPreloadDispatcher.notifySuccess(index, epgListResult.epg);
                mPreloadDispatcher.removeListener(index);

                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, ">>invokeAIWatchAPIWithNolock onSuccess,selectedTags=" + tags);
                synchronized (lock) {
                    if (LogUtils.mIsDebug)
                        LogUtils.d(logTag, "<<invokeAIWatchAPIWithNolock onSuccess,selectedTags=" + tags);
                    // Clears the flag for results without an epg list, where addItemsFromServer
                    // returns without touching it.
                    if (requesting) {
                        requesting = false;
                        if (LogUtils.mIsDebug)
                            LogUtils.d(logTag, "invokeAIWatchAPIWithNolock,mPreloadDispatcher.clear()");
                    }
                }
            }

            @Override
            public void onException(ApiException e) {

                        if (LogUtils.mIsDebug)
                            LogUtils.d(logTag, ">>invokeAIWatchAPIWithNolock onException");

                        synchronized (lock) {
                            if (LogUtils.mIsDebug)
                                LogUtils.d(logTag, "<<invokeAIWatchAPIWithNolock onException");
                            // A failure only clears the flag; the playlist and preload window stay
                            // as they were, so a later request can be made.
                            requesting = false;
                        }
                        mPreloadDispatcher
                                .notifyException(index, e.getException());

                // Listeners under this index are removed after either outcome, so a later request
                // reusing the index does not call them again.
                mPreloadDispatcher.removeListener(index);

                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "invokeAIWatchAPIWithNolock watchAsYouLikeApi onException:" + e.getException());
            }
        }, getUid(), purchase, requestType, mSessionId, userActions, tags);

    }

    /**
     * Returns true when the caller should wait for its listener: either a request is in flight and
     * the listener joins it under index, or the list is empty and a new fetch is started. Returns
     * false without calling the listener when items are already present. In the empty case
     * preloadListener is called through a wrapper, so it must not be null.
     */
    public boolean decideGetFromServer(final Integer index, final PreloadCallback preloadListener) {
        synchronized (lock) {
            if (requesting) {
                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "decideGetAIWatchDataFromServer into mIsRequstMovieList");
                // 预加载正在请求，加入当前预加载回调
                mPreloadDispatcher.addListener(index, preloadListener);
            } else {
                if (videoItemList.size() == 0) {
                    if (LogUtils.mIsDebug)
                        LogUtils.d(logTag, "decideGetAIWatchDataFromServer into list(0)");
                    // Uses the no-lock variant because lock is already held here.
                    getFromServerNoLock(index, getUserActions(), new PreloadCallback() {
                        @Override
                        public void onSuccess(List<EPGData> epgList) {
                            preloadListener.onSuccess(epgList);
                            if (LogUtils.mIsDebug)
                                LogUtils.d(logTag, "decideGetAIWatchDataFromServer onSuccess");
                        }

                        @Override
                        public void onException(Exception e) {
                            preloadListener.onException(e);
                            if (LogUtils.mIsDebug)
                                LogUtils.d(logTag, "decideGetAIWatchDataFromServer onException:" + e.getMessage());
                        }
                    }, getPurchaseType(), getRequestType(), "");
                } else {
                    if (LogUtils.mIsDebug)
                        LogUtils.d(logTag, "decideGetAIWatchDataFromServer do nothing!");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Allows one request at a time: requesting is checked and set atomically under lock, and a
     * call made while one is in flight returns without registering preloadListener, unlike
     * decideGetFromServer.
     */
    public void getFromServer(Integer index, String userActions, PreloadCallback preloadListener, String purchase, String requestType, String tags) {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>getAIWatchDataFromServer userActions:" + userActions
                    + ",preloadListener=" + preloadListener);

        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<getAIWatchDataFromServer userActions:" + userActions
                        + " mIsRequstMovieList:" + requesting);
            if (requesting)
                return;

            requesting = true;

            if (LogUtils.mIsDebug) LogUtils.d(logTag, "getAIWatchDataFromServer userActions");
        }

        // Called outside the lock; the callback may take lock on another thread.
        invokeAIWatchApi(index, userActions, preloadListener, purchase, requestType, tags);

        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>getAIWatchDataFromServer mHasGetList=" + hasGetList);
        synchronized (lock) {
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "<<getAIWatchDataFromServer mHasGetList");
            if (!hasGetList) {
                hasGetList = true;
            }
        }

    }

    /**
     * The caller must hold lock, as decideGetFromServer does, because the check-and-set of
     * requesting relies on it.
     */
    private void getFromServerNoLock(Integer index, String userActions,
                                     PreloadCallback preloadListener, String purchase, String requestType, String tags) {

        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>getAIWatchDataFromServerNoLock userActions:"
                    + userActions + ",preloadListener=" + preloadListener);

        if (!requesting) {
            requesting = true;
            if (LogUtils.mIsDebug)
                LogUtils.d(logTag, "getAIWatchDataFromServerNoLock userActions");
            invokeAIWatchApi(index, userActions, preloadListener, purchase, requestType, tags);
        } else return;

        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, ">>getAIWatchDataFromServerNoLock mHasGetList="
                    + hasGetList);
        if (!hasGetList) {
            hasGetList = true;
        }
    }
}
