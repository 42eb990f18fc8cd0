/*
 * Holds a debug flag computed once at class load from an app constant or the ViewDebug log tag at
 * debug level.
 */
package com.norlelor.video.app.epg.home.debug;

import android.util.Log;

import com.norlelor.video.app.epg.AppConstants;

public class EpgDebug {
    public static final boolean debugEnabled;

    static {
        debugEnabled = AppConstants.debugEnabled || Log.isLoggable("ViewDebug", 3);
    }
}
