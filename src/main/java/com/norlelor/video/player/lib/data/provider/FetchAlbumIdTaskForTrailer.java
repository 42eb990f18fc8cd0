/*
 * Looks up the EPG info for a video's album id and reports the album's qpId and source code
 * through a Callback. execute sends the request through the epgInfoApi callSync call. The success
 * path turns the result into an Album. The failure path resets the video's super id to 0 before
 * forwarding the exception.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.utils.DataUtils;

public class FetchAlbumIdTaskForTrailer {

    public interface Callback {
        void onAlbumIdFetched(String albumId, String sourceCode);

        void onException(ApiException e);
    }

    /**
     * Must be set before execute, since both result paths call it without a null check.
     */
    private Callback callback;
    private IVideo video;

    public FetchAlbumIdTaskForTrailer(IVideo video) {
        this.video = video;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchAlbumIdTaskForTrailer",
                    ">> onRun, tvid=" + this.video.getAlbumId());
        }

        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult result) {
                if (result == null || result.data == null) {
                    // A missing result or missing data is reported as an ApiException with code 0
                    // rather than as a fetch result.
                    FetchAlbumIdTaskForTrailer.this.callback.onException(new ApiException(0, new Exception("no data")));
                    return;
                }
                Album info = result.data.toAlbum();
                LogUtils.d("Player/Lib/Data/FetchAlbumIdTaskForTrailer",
                        "onSuccess: fetched info=" + DataUtils.albumInfoToString(info));
                FetchAlbumIdTaskForTrailer.this.callback.onAlbumIdFetched(info.qpId, info.sourceCode);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("Player/Lib/Data/FetchAlbumIdTaskForTrailer",
                        "onException: code=" + e.getCode() + ", msg=" + e.getException().getMessage());
                // Cleared before the callback runs, so the callback already sees a super id of 0.
                video.setSuperId(0L);
                FetchAlbumIdTaskForTrailer.this.callback.onException(e);
            }
        }, this.video.getAlbumId());
    }
}
