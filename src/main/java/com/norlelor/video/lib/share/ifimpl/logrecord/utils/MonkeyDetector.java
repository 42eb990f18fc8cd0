/*
 * Asks the platform whether the user is an automated test monkey; the answer is never cached.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

import android.app.ActivityManager;

/**
 * Whether an automatic tester (monkey) drives the device.
 */
public class MonkeyDetector {
    public static boolean isMonkeyRunning() {
        return ActivityManager.isUserAMonkey();
    }
}
