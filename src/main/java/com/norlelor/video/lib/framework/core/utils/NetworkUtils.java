/*
 * Reports whether the system's active network is connected; the no-argument form uses the
 * application context from AppRuntimeEnv.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system whether a network is connected.
 */
public class NetworkUtils {
    public static boolean isNetworkAvaliable() {
        return isNetworkAvaliable(com.norlelor.video.lib.framework.core.env.AppRuntimeEnv.get().getApplicationContext());
    }

    public static boolean isNetworkAvaliable(Context context) {
        // A null context, a missing connectivity service or no active network all count as not
        // connected rather than failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
