package com.norlelor.video.lib.framework.core.utils.io;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtils {
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
