/*
 * Registers a receiver in the constructor and keeps it until onDestory, so each helper must be
 * released with that call. setStartType may change at any time the value the next Home press
 * reports. The listener runs on whatever thread delivers the broadcast, which is the main thread
 * for a receiver registered without a handler.
 */
package com.norlelor.video.app.stub.jar.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Watches for the Home key while plugins are set up: the system's close-dialogs broadcast with the
 * reason "homekey" is passed to the listener with the start type set here.
 */
public class HomeMonitorHelper {
    private static final String TAG = "HomeMonitorHelper";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * Receives the start type current at the moment of the press, not the one set at registration.
     */
    public interface OnHomePressedListener {
        void onHomePressed(String pageType);
    }

    private Context context;
    private OnHomePressedListener listener;
    /**
     * Empty until setStartType is called, so a press before that reports an empty string.
     */
    private String startType = "";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Other reasons for closing system dialogs are ignored. The null check covers a
            // broadcast that arrives after onDestory has cleared the listener.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && listener != null) {
                listener.onHomePressed(startType);
            }
        }
    };

    public HomeMonitorHelper(OnHomePressedListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        // A failed registration is only logged. The helper then never fires, and its later
        // unregister throws and is logged as well.
        try {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            Log.w(TAG, "register home receiver", e);
        }
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public void onDestory() {
        // A null context means onDestory has already run, so a second call skips unregistering and
        // only clears the listener again.
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.w(TAG, "unregister home receiver", e);
            }
            context = null;
        }
        listener = null;
    }
}
