/*
 * Pops a short toast on the application context for points earned; the watch-video entry just
 * reuses show.
 */
package com.norlelor.video.lib.share.integral;

import android.widget.Toast;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Tells the user about points earned: a short toast of the points.
 */
public class PointToast {
    public static void show(int point) {
        // Zero or negative points show nothing; 5 shows "+5".
        if (point > 0) {
            Toast.makeText(AppRuntimeEnv.get().getApplicationContext(), "+" + point, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showWatchVideoToast(int point) {
        show(point);
    }
}
