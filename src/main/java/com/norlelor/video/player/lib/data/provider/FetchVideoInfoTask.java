/*
 * Fetches episode info for an album's tvQid on a worker thread and reports the outcome through a
 * Callback. fetchVideoInfo rejects a missing album or tvQid, then calls the EPG info API
 * synchronously with firstCompleteCallback. If that call throws, the same call is made once more
 * with secondCompleteCallback. Both success paths convert the result data to an Album and hand it
 * to notifyInfoCompleteSuccess, which picks onAlbumInfo or onError. Set the callback before
 * fetchVideoInfo: only a first-attempt success checks it for null, and every other path uses it
 * directly.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.lib.utils.DataUtils;

public class FetchVideoInfoTask {
    private Album album;
    private Callback callback;
    /**
     * First attempt. When no callback is set, a success here is dropped without any report.
     */
    private IApiCallback<EpgInfoResult> firstCompleteCallback = new IApiCallback<EpgInfoResult>() {
        @Override
        public void onSuccess(EpgInfoResult apiResultAlbum) {
            handleResult(apiResultAlbum);
        }

        public void handleResult(EpgInfoResult apiResultAlbum) {
            if (FetchVideoInfoTask.this.callback != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchVideoInfoTask", "mFirstCompleteCallback, onSuccess, apiResultAlbum.data=" + apiResultAlbum.data);
                }
                FetchVideoInfoTask.this.notifyInfoCompleteSuccess(apiResultAlbum.data.toAlbum());
            }
        }

        // The retry runs on the same worker thread, inside this callback, with the same tvQid, so
        // a failed first call leads to a second blocking request.
        @Override
        public void onException(ApiException e) {
            // retry once through the second callback
            ITVApi.epgInfoApi().callSync(FetchVideoInfoTask.this.secondCompleteCallback, FetchVideoInfoTask.this.album.tvQid);
        }
    };
    /**
     * Second and last attempt; unlike the first, its success path does not check callback for
     * null.
     */
    private IApiCallback<EpgInfoResult> secondCompleteCallback = new IApiCallback<EpgInfoResult>() {
        @Override
        public void onSuccess(EpgInfoResult apiResultAlbum) {
            handleResult(apiResultAlbum);
        }

        public void handleResult(EpgInfoResult apiResultAlbum) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchVideoInfoTask", "mSecondCompleteCallback, onSuccess, apiResultAlbum.data=" + apiResultAlbum.data);
            }
            FetchVideoInfoTask.this.notifyInfoCompleteSuccess(apiResultAlbum.data.toAlbum());
        }

        @Override
        public void onException(ApiException e) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchVideoInfoTask", "mSecondCompleteCallback, onException, e=" + e);
            }
            // Failures after the retry go to onException, while onError is used only for bad input
            // and a null converted album.
            FetchVideoInfoTask.this.callback.onException(e);
        }
    };

    public interface Callback {
        void onAlbumInfo(Album album);

        void onError(String str);

        void onException(ApiException apiException);
    }

    public FetchVideoInfoTask(Album album) {
        this.album = album;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void fetchVideoInfo() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Callback callback;
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchVideoInfoTask", "execute, mAlbum=" + FetchVideoInfoTask.this.album);
                }
                // A null album or an empty tvQid ends the task with onError and makes no API call.
                if (FetchVideoInfoTask.this.album == null || StringUtils.isEmpty(FetchVideoInfoTask.this.album.tvQid)) {
                    callback = FetchVideoInfoTask.this.callback;
                    callback.onError("execute, invalid mAlbum=" + FetchVideoInfoTask.this.album);
                    return;
                }
                ITVApi.epgInfoApi().callSync(FetchVideoInfoTask.this.firstCompleteCallback, FetchVideoInfoTask.this.album.tvQid);
            }
        });
    }

    /**
     * Shared end point of both attempts: a non-null album goes to onAlbumInfo, and a null
     * conversion result goes to onError.
     */
    private void notifyInfoCompleteSuccess(Album albumInfo) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchVideoInfoTask", ">> notifyInfoCompleteSuccess, mAlbum=" + DataUtils.albumToString(albumInfo));
        }
        if (albumInfo != null) {
            this.callback.onAlbumInfo(albumInfo);
        } else {
            this.callback.onError("album from tvApi(albumInfo) is null");
        }
    }
}
