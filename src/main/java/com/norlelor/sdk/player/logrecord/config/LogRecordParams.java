/*
 * Holds one flag that decides whether the log goes with an upload; it is false until set.
 */
package com.norlelor.sdk.player.logrecord.config;

/** How a log upload is made: whether the recorded log goes with it. */
public class LogRecordParams {
    private boolean mEnabled;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
