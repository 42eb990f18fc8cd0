/*
 * Start-up step that logs the type name of the active network, or "none", using the context passed
 * at construction.
 */
package com.norlelor.video.app.epg.init.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Start-up task: looks at the network the app starts on.
 */
public class NetworkInitTask implements Runnable {
    private static final String TAG = "init/NetworkInitTask";
    private final Context context;

    public NetworkInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // A null context gives a null manager, so the task logs "none" instead of throwing.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected active network shows its type name, e.g. "WIFI". A present but
        // disconnected one logs "none".
        LogUtils.i(TAG, "network: " + (info != null && info.isConnected() ? info.getTypeName() : "none"));
    }
}
