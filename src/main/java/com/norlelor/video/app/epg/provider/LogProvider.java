/*
 * Returns the path of the app's files/logs folder, creating the folder on demand, and holds a
 * constant suffix for the main action name.
 */
package com.norlelor.video.app.epg.provider;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

/**
 * Where the app writes its logs, and the suffix of the app's main action.
 */
public class LogProvider {
    public static final String MAIN_ACTION_SUFFIX = ".action.MAIN";

    /** The "logs" folder of the app's files, made when missing; "" before the app is set up. */
    public static String getLogDir() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An absolute path is returned, so callers get the same text whatever their working
        // directory.
        return dir.getAbsolutePath();
    }
}
