/*
 * A TextView that setThreeDimensional(true) squeezes to half width through scaleX, and false sets
 * back to 1. The scale is a draw-time transform, so measured size and text wrapping do not change.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view of the player that also draws on 3D (side-by-side) screens: there each half of the
 * picture holds the whole text, so it is drawn at half width.
 */
public class EnhancedTextView extends TextView {
    public EnhancedTextView(Context context) {
        super(context);
    }

    public EnhancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThreeDimensional(boolean threeDimensional) {
        setScaleX(threeDimensional ? 0.5f : 1f);
    }
}
