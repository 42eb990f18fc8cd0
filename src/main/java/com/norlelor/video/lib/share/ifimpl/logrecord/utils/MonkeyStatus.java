/*
 * Forwards to MonkeyDetector and adds nothing of its own.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

/**
 * Whether an automatic tester (monkey) drives the device.
 */
public class MonkeyStatus {
    public static boolean isRunning() {
        return MonkeyDetector.isMonkeyRunning();
    }
}
