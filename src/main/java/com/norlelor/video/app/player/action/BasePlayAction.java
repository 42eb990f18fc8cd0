/*
 * Handles a broadcast naming a video: it checks that the payload carries a non-empty videoId, runs
 * the device check, then fetches the album by that id and passes it to the subclass. The callback
 * given to onReceive is kept so the later fetch can report onFinish or onFail. startPlay is a
 * helper subclasses may use to open the player for the album as an outside request.
 */
package com.norlelor.video.app.player.action;

import android.content.Context;
import android.content.Intent;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import org.json.JSONObject;

/**
 * Plays the video another app names in the broadcast ("videoId"), after the device check; what
 * is done with the album is left to playAndDetail.
 */
public abstract class BasePlayAction extends ActionReceiver {
    private static final String TAG = "openplay/broadcast/BasePlayAction";
    /**
     * Set in onReceive only after the payload passes, and read when the fetch ends.
     */
    private ReceiverCallback callback;

    @Override
    public void onReceive(Context context, Intent intent, ReceiverCallback receiverCallback) {
        JSONObject json = BroadcastManager.extrasToJson(intent.getExtras());
        // A missing key gives optString an empty string, so absent and empty videoId both fail
        // here, before any device check.
        if (json == null || json.optString("videoId").length() == 0) {
            LogUtils.e(TAG, "missing videoId, intent=" + intent);
            if (receiverCallback != null) {
                receiverCallback.onFail("invalid params");
            }
            return;
        }
        this.callback = receiverCallback;
        checkDeviceAndNotify(context, json, receiverCallback);
    }

    @Override
    protected void onDeviceChecked(final Context context, JSONObject jObject) {
        final String videoId = jObject.optString("videoId");
        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult result) {
                // An empty result takes the same path as an API error, so the callback hears
                // onFail.
                if (result == null || result.data == null) {
                    onException(new ApiException(0, new Exception("no album for videoId " + videoId)));
                    return;
                }
                // The callback hears onFinish only after playAndDetail has returned.
                playAndDetail(context, result.data.toAlbum());
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "fetch album failed: " + e);
                if (callback != null) {
                    callback.onFail(String.valueOf(e));
                }
            }
        }, videoId);
    }

    /**
     * Subclasses decide what to start for the album; the returned string is not used by this
     * class.
     */
    abstract String playAndDetail(Context context, Album album);

    protected void startPlay(Context context, Album album) {
        PlayParams params = new PlayParams();
        // Marks the request as coming from outside the app, with the same "openAPI" source both in
        // the play params and in the builder.
        params.sourceType = SourceType.OUTSIDE;
        params.from = "openAPI";
        BasePlayParamBuilder builder = new BasePlayParamBuilder();
        builder.setAlbumInfo(album);
        builder.setPlayParams(params);
        builder.setFrom("openAPI");
        builder.setClearTaskFlag(true);
        ServiceManager.getPlayerPageProvider().startPlayer(context, builder);
    }
}
