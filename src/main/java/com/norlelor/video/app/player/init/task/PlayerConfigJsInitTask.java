/*
 * Runnable init task that logs its execution and then reads the monotonic elapsed-real-time clock,
 * which ignores wall-clock changes.
 */
package com.norlelor.video.app.player.init.task;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PlayerConfigJsInitTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerConfigJsInitTask", "PlayerConfigJsInitTask execute ");
        long startTime = SystemClock.elapsedRealtime();
    }
}
