// Stand-in for the ad SDK's com.norvabex.ads.internal.common.Logger: only the members the project calls.
package com.norvabex.ads.internal.common;

import android.util.Log;

public class Logger {
    private static final String TAG = "CupidAd";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
