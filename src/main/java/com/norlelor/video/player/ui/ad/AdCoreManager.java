/*
 * Computes one scale factor at construction and applies it through px to every fixed size, so the
 * sizes do not follow display changes made after the object is built.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes the pause and corner ad overlays share, in pixels of the current screen. They are laid
 * out for a 1920 pixel wide screen and scaled to the real width.
 */
public class AdCoreManager {
    private static final float BASE_WIDTH = 1920f;
    private static final int IMAGE_WIDTH = 660;
    private static final int IMAGE_HEIGHT = 372;
    private static final int TOP_MARGIN = 180;
    private static final int INFO_PANEL_WIDTH = 300;
    private static final int BOTTOM_MARGIN = 60;
    private static final int SIDE_MARGIN = 60;

    private final float scale;

    public AdCoreManager(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A zero width would give a scale of 0 and collapse every size, so it falls back to 1; on
        // a 1280 pixel wide screen the scale is 0.6667.
        scale = dm.widthPixels > 0 ? dm.widthPixels / BASE_WIDTH : 1f;
    }

    /**
     * Rounds to the nearest pixel: with scale 0.6667, the 660 image width becomes 440 and the 372
     * height becomes 248.
     */
    private int px(int base) {
        return Math.round(base * scale);
    }

    public int getImageWidth() {
        return px(IMAGE_WIDTH);
    }

    public int getImageHeight() {
        return px(IMAGE_HEIGHT);
    }

    public int getTopMargin() {
        return px(TOP_MARGIN);
    }

    public int getInfoPanelWidth() {
        return px(INFO_PANEL_WIDTH);
    }

    public int getBottomMargin() {
        return px(BOTTOM_MARGIN);
    }

    public int getSideMargin() {
        return px(SIDE_MARGIN);
    }
}
