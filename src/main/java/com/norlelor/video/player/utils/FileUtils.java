/*
 * Makes sure a directory path exists, logging entry and exit while debug logging is on.
 */
package com.norlelor.video.player.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.File;

public class FileUtils {
    /**
     * Creates the directory and any missing parents; a failure from mkdirs is not reported.
     */
    public static void checkAndMkdir(String path) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("FileUtils", ">> checkAndMkdir: path=" + path);
        }

        File file = new File(path);
        // When the path already exists, even as a plain file, nothing is created.
        if (!file.exists()) {
            file.mkdirs();
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d("FileUtils", "<< checkAndMkdir: path=" + path);
        }
    }
}
