/*
 * Decides from the external storage state alone; any other state, including mounted read-only,
 * returns false.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.utils;

import android.os.Environment;

/**
 * Whether the user state is written out for other apps: only when external storage is mounted.
 */
public class SyncUtils {
    public static boolean shouldSyncUserInfo() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
