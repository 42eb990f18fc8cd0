/*
 * Wraps one view and its window parameters: show adds the view to the window manager and hide
 * removes it, and the showing flag keeps either from running twice.
 */
package com.norlelor.video.app.player.perftracker;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * A view shown above every screen of the app through the window manager, for debug and monitor
 * readouts. It does not take focus or touches.
 */
public class FloatWindow {
    private static final String TAG = "Player/Perf/FloatWindow";
    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean showing;

    public FloatWindow(Context context, View view) {
        this.view = view;
        // The application context keeps the window from being tied to one activity.
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY exists from API 26; older systems get TYPE_TOAST.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_TOAST;
        // Wraps its content, and the two flags let keys and touches pass to what lies below.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
    }

    public void setGravity(int gravity) {
        params.gravity = gravity;
        // A shown view is laid out again at once; a hidden one picks up the gravity on its next
        // show.
        if (showing) {
            windowManager.updateViewLayout(view, params);
        }
    }

    public void show() {
        if (showing) {
            return;
        }
        try {
            windowManager.addView(view, params);
            // Set only after addView succeeds, so a refused show can be tried again.
            showing = true;
        } catch (RuntimeException e) {
            // Without the overlay permission the window manager refuses the window.
            LogUtils.e(TAG, "show failed: " + e);
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
