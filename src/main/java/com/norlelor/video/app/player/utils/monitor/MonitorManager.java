/*
 * Runs a once-per-second tick on the main thread that writes the time elapsed since start into a
 * floating window. start builds the window on first use, resets the start time and restarts the
 * tick. stop removes the tick, hides the window and drops it, so the next start inflates a new
 * one.
 */
package com.norlelor.video.app.player.utils.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Locale;

/**
 * Shows how long the monitor has been running, in a floating window updated every second.
 */
public class MonitorManager {
    private static final String TAG = "MonitorManager";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SysTimeFloatingWindow window;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reschedules itself only while a window exists, so clearing the window in
            // stop also ends any tick already queued.
            if (window != null) {
                window.setTime(format(SystemClock.elapsedRealtime() - startTime));
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public MonitorManager(Context context) {
        this.context = context;
    }

    /**
     * hh:mm:ss of a duration in milliseconds.
     */
    static String format(long millis) {
        long seconds = millis / 1000L;
        // Hours are not wrapped: 3,725,000 ms is 3725 s, which prints 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
    }

    public void start() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "start");
        }
        if (window == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.player_monitor_window, null);
            window = new SysTimeFloatingWindow(context, view);
        }
        startTime = SystemClock.elapsedRealtime();
        window.show();
        // Removing before posting keeps a second start from running two ticks at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stop");
        }
        handler.removeCallbacks(tick);
        if (window != null) {
            window.hide();
            window = null;
        }
    }
}
