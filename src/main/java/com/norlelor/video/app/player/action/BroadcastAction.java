/*
 * Receives a broadcast that names a video and opens that album's detail page. onReceive rejects a
 * payload without videoId, keeps the callback, and starts the device check; onDeviceChecked
 * fetches the album, fills the builder and asks the player page provider for the detail page. A
 * fetched album ends in onFinish, every failure here in onFail.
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
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;

import org.json.JSONObject;

/**
 * Opens the detail page of the video another app names in the broadcast ("videoId"): the payload
 * is checked, the device is checked, the album is fetched and its detail page started.
 */
public class BroadcastAction extends ActionReceiver {
    private static final String TAG = "openplay/broadcast/OpenDetailAction";
    /**
     * Kept from onReceive for the steps after the device check; left as it was when the payload is
     * rejected.
     */
    private ReceiverCallback callback;

    @Override
    public void onReceive(Context context, Intent intent, ReceiverCallback receiverCallback) {
        JSONObject json = BroadcastManager.extrasToJson(intent.getExtras());
        // Rejected payloads get onFail and never reach the device check.
        if (json == null || !checkParams(json)) {
            LogUtils.e(TAG, "checkParams failed, intent=" + intent);
            if (receiverCallback != null) {
                receiverCallback.onFail("invalid params");
            }
            return;
        }
        this.callback = receiverCallback;
        checkDeviceAndNotify(context, json, receiverCallback);
    }

    /**
     * The payload must name the video to open.
     */
    public boolean checkParams(JSONObject jsonObject) {
        // optString gives "" for a missing key, so {} and {"videoId":""} both fail, while
        // {"videoId":"123"} passes.
        return jsonObject.optString("videoId").length() > 0;
    }

    @Override
    protected void onDeviceChecked(final Context context, JSONObject jObject) {
        final String videoId = jObject.optString("videoId");
        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult result) {
                // A result with no data is reported like an API error.
                if (result == null || result.data == null) {
                    fail("no album for videoId " + videoId);
                    return;
                }
                Album album = result.data.toAlbum();
                AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
                builder.setAlbumInfo(album);
                // Runs after the album is set and before the detail page starts, so everything
                // prepareBuilder sets reaches the page.
                prepareBuilder(context, builder);
                ServiceManager.getPlayerPageProvider().startAlbumDetail(context, builder);
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onException(ApiException e) {
                fail("fetch album failed: " + e);
            }
        }, videoId);
    }

    /**
     * Logs and reports the same message, so the caller's failure text matches the log.
     */
    private void fail(String msg) {
        LogUtils.e(TAG, msg);
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    /**
     * Fills the pingback sources of a detail page opened from outside; subclasses set their own
     * first, and the values set here win.
     */
    protected void prepareBuilder(Context context, AlbumDetailPlayParamBuilder builder) {
        builder.setFrom("openAPI");
        builder.setClearTaskFlag(true);
        builder.setIsComplete(false);
    }
}
