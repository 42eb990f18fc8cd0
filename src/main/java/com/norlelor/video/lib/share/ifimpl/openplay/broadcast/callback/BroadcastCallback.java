/*
 * Receives the outcome of BroadcastManager.checkDevice through one of its two methods: either the
 * device that was sent, or the wrapped error.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.callback;

import android.content.Context;

import com.norlelor.video.api.ApiException;

import org.json.JSONObject;

/**
 * The end of a device check: the device the server accepted, or the error.
 */
public interface BroadcastCallback {
    void onDeviceCheck(Context context, JSONObject jObject);

    void onException(ApiException e);
}
