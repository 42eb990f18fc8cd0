/*
 * Keeps one fixed 200 ms zoom time behind a getter, so every caller shares the same value.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/**
 * Timing of the action bar's focus animations.
 */
public class ActionBarAnimHelper {
    private static final int ZOOM_DURATION = 200;

    /** How long an action bar button takes to zoom when focused, in milliseconds. */
    public static int getZoomDuration() {
        return ZOOM_DURATION;
    }
}
