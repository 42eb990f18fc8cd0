/*
 * Process-wide holder of the check result, volatile so a value written on one thread is seen by
 * others.
 */
package com.norlelor.video.lib.share.common.configs;

/**
 * Keeps the outcome of the last device check: 1 when authorized, 2 otherwise.
 */
public class DeviceCheckConfig {
    private static final DeviceCheckConfig INSTANCE = new DeviceCheckConfig();
    private volatile int checkResult;

    public static DeviceCheckConfig getInstance() {
        return INSTANCE;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }
}
