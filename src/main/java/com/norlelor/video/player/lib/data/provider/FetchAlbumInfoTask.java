/*
 * Singleton that fetches an Album for an id through the async epgInfoApi call and keeps the last
 * result, so repeat requests for the same id within 60 seconds are answered from memory. Each
 * request carries an int code, and the caller registers a Listener under that code with
 * setListener. Whichever outcome arrives is delivered to that listener once, and then the code is
 * removed. A failure or empty result clears the stored album and id, so the next startLoad fetches
 * again.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;

import java.util.HashMap;

public class FetchAlbumInfoTask {
    private Album album;
    private Object albumLock = new Object();
    private Object listenerLock = new Object();
    private String tvId = "";
    private long lastFetchTime;//上次获取数据的时间
    private String tag = "Player/Lib/Data/FetchAlbumInfoTask" + hashCode();
    private static FetchAlbumInfoTask instance;
    /**
     * Static and keyed by code, so setListener with a code already present replaces the earlier
     * listener, and a code with no listener has its result dropped.
     */
    private static HashMap<Integer, Listener> listeners = new HashMap<Integer, Listener>();

    public static synchronized FetchAlbumInfoTask getInstance() {
        if (instance == null) {
            instance = new FetchAlbumInfoTask();
        }
        return instance;
    }

    public interface Listener {
        void onNoData(String str);

        void onException(ApiException e);

        void onAlbumLoaded(Album result);
    }

    public void setListener(Listener l, int code) {

        synchronized (listenerLock) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "setListener:" + l + ", code:" + code);
            }
            listeners.put(code, l);
        }

    }

    private Listener getListener(int code) {

        synchronized (listenerLock) {

            Listener l;
            if (listeners.size() > 0) {
                l = listeners.get(code);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "getCurrentListener:" + l + ", code:" + code);
                }
            } else {
                l = null;
            }
            return l;
        }
    }

    private void removeListener(int code) {

        synchronized (listenerLock) {
            if (listeners.containsKey(code)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "removeListener:" + code);
                }
                listeners.remove(code);
            }
        }
    }

    private FetchAlbumInfoTask() {

    }

    public void startLoad(String tvQid, int code) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "startLoad lasttime:" + this.lastFetchTime + ", code:" + code);
        }

        //如果超过60秒，再次请求
        if ((System.currentTimeMillis() - this.lastFetchTime) > 60 * 1000) {
            // Clearing tvId makes the id check below fail, so the stored album is dropped.
            // Example: id A fetched at 0 s is served from memory at 30 s, but at 70 s it is
            // requested again.
            this.tvId = null;
        }

        synchronized (this.albumLock) {
            if (!StringUtils2.equalsNullSafe(instance.tvId, tvQid)) {
                this.album = null;
            }

            // A cache hit calls the listener on the caller's thread, inside albumLock, and then
            // removes it.
            if (this.album != null) {
                Listener l = getListener(code);
                if (l != null) {
                    l.onAlbumLoaded(this.album);
                    removeListener(code);
                }

            } else {
                // fectch albuminfo
                this.lastFetchTime = System.currentTimeMillis();
                // tvId must be set before the callback is created, because AlbumInfoCallback
                // captures it as requestTvId when constructed.
                this.tvId = tvQid;
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "startLoad:" + this.tvId + ", time:" + this.lastFetchTime);
                }
                // Every miss sends a new request even if one for the same id is already in flight;
                // each response for the id last asked for overwrites the shared album.
                ITVApi.epgInfoApi().callAsync(new AlbumInfoCallback(code), this.tvId);
            }
        }
    }

    private class AlbumInfoCallback implements IApiCallback<EpgInfoResult> {

        private int requestCode;
        /**
         * Captured when the callback is built, so it records the id this request was sent for.
         */
        private String requestTvId = tvId;

        public AlbumInfoCallback(int code) {
            this.requestCode = code;
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "MyCallback start:" + requestCode + ", callbackcode:" + this.hashCode());
            }

        }

        @Override
        public void onException(ApiException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "onException(" + exception + ")");
            }
            // Both fields are cleared whatever id this request was for, so a failure from an older
            // request also makes the next startLoad fetch again.
            album = null;
            tvId = null;
            Listener l = getListener(requestCode);
            if (l != null) {
                l.onException(exception);
                removeListener(requestCode);
            }
        }

        @Override
        public void onSuccess(EpgInfoResult epgInfoResult) {
            if (LogUtils.mIsDebug) {
                // The debug log checks epgInfoResult.data before dereferencing it.
                LogUtils.d(tag, "onSuccess() fetch album=" + (epgInfoResult == null || epgInfoResult.data == null ? null : NumberUtils.albumToString(epgInfoResult.data.toAlbum())) + ", mTvId:" + tvId
                        + ", callbackcode:" + this.hashCode());
            }
            if (epgInfoResult == null || epgInfoResult.data == null) {
                album = null;
                tvId = null;
                Listener l = getListener(requestCode);
                if (l != null) {
                    l.onNoData("no data");
                    removeListener(requestCode);
                }
            } else {
                Album result = epgInfoResult.data.toAlbum();
                // A response whose id is no longer the one last requested still reaches its
                // listener but is not stored. Example: startLoad A with code 1, then startLoad B
                // with code 2; when A answers, listener 1 gets A's album while the stored album is
                // left unchanged.
                if (StringUtils2.equalsNullSafe(tvId, requestTvId)) {
                    album = result;
                }
                Listener l = getListener(requestCode);
                if (l != null) {
                    l.onAlbumLoaded(result);
                    removeListener(requestCode);
                }
            }
        }
    }
}
