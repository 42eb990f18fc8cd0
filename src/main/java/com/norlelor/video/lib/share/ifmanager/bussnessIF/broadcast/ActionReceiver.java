package com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.callback.BroadcastCallback;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastManager;

import org.json.JSONObject;

/**
 * Base for receivers of open-play broadcast actions. Subclasses override onDeviceChecked to act
 * once the device check succeeds.
 */
public abstract class ActionReceiver {
    private final String logTag = "openplay/broadcast/BaseAction";

    /**
     * Lets a receiver report how handling ended back to the caller.
     */
    public interface ReceiverCallback {
        boolean isValid();

        void onDismiss();

        void onFail(String msg);

        void onFinish();

        void onNetworkUnavailable();
    }

    /**
     * Lets a receiver tell the caller that its loading starts or is given up.
     */
    public interface LoadingCallback {
        void onStart();

        void onCancel();
    }

    /**
     * Handles the action. Receivers that report through a LoadingCallback override the other
     * onReceive, which this one hands on to.
     */
    public void onReceive(Context context, Intent intent, ReceiverCallback receiverCallback) {
        onReceive(context, intent, (LoadingCallback) null);
    }

    public void onReceive(Context context, Intent intent, LoadingCallback loadingCallback) {
    }

    /**
     * Runs after checkDeviceAndNotify gets a device-check result. It does nothing by default.
     */
    protected void onDeviceChecked(Context context, JSONObject jObject) {
    }

    /**
     * Whether the broadcast's extras can be acted on: by default, any that are there. Receivers
     * that need particular fields check them themselves.
     */
    protected boolean checkParamsValidity(JSONObject jObject) {
        return jObject != null && jObject.length() > 0;
    }

    /**
     * Runs after checkAuthorization finds the device allowed. It does nothing by default.
     */
    protected void onAuthorizationSuccess(Context context, JSONObject jObject) {
    }

    /**
     * Asynchronous device check for the receivers that report through a LoadingCallback: when the
     * device is allowed onAuthorizationSuccess runs, else the callback is told onCancel.
     */
    public void checkAuthorization(Context context, JSONObject device, final LoadingCallback callback) {
        BroadcastManager.checkDevice(context, device, new BroadcastCallback() {
            @Override
            public void onDeviceCheck(Context context, JSONObject jObject) {
                ActionReceiver.this.onAuthorizationSuccess(context, jObject);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e("openplay/broadcast/BaseAction", "checkAuthorization-onException e=" + e);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Synchronous check that only delegates to BroadcastManager and calls no callback.
     */
    public boolean checkDevice(JSONObject jObject) {
        return BroadcastManager.isValidDevice(jObject);
    }

    /**
     * Asynchronous device check. On success only onDeviceChecked runs and the callback is not
     * called. On an exception onFinish is always called, and onNetworkUnavailable is called first
     * if the network is down.
     */
    public void checkDeviceAndNotify(Context context, JSONObject device, final ReceiverCallback callback) {
        BroadcastManager.checkDevice(context, device, new BroadcastCallback() {
            @Override
            public void onDeviceCheck(Context context, JSONObject jObject) {
                ActionReceiver.this.onDeviceChecked(context, jObject);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e("openplay/broadcast/BaseAction", "onDeviceCheck-onException e=" + e);
                e.printStackTrace();
                // The network state is read after the failure, so onNetworkUnavailable appears
                // only when the device is offline at that moment.
                if (!NetworkUtils.isNetworkAvaliable()) {
                    LogUtils.e("openplay/broadcast/BaseAction", "TVApi--IApiCallback--NetworkUtils.isNetworkAvaliable() =false");
                    callback.onNetworkUnavailable();
                }
                // Runs whether or not the network was available, so the caller always gets one
                // terminal notification on error.
                callback.onFinish();
            }
        });
    }
}
