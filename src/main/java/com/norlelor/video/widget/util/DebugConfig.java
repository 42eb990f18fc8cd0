/*
 * Both checks return the constant DEBUG, so debug branches never run while it stays false.
 */
package com.norlelor.video.widget.util;

import android.graphics.Color;

/**
 * Debug switches of the widgets: off in the app.
 */
public class DebugConfig {
    public static final boolean DEBUG = false;
    /**
     * Translucent red with alpha 0x40.
     */
    public static final int DEBUG_BG_COLOR = Color.argb(0x40, 0xff, 0, 0);

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugLayout() {
        return DEBUG;
    }
}
