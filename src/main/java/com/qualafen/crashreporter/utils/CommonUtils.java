/*
 * Builds the "block" directory under Constants.APP_DATA inside the app's files directory, creating
 * it and its parents on demand, and returns its absolute path.
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;

import com.qualafen.crashreporter.config.Constants;

import java.io.File;

/**
 * Directories of the reporter under the app's files directory.
 */
public class CommonUtils {

    public static String getBlockDirectory(Context context) {
        File dir = new File(new File(context.getFilesDir(), Constants.APP_DATA), "block");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
