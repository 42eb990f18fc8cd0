/*
 * An ImageView whose one addition is a horizontal squeeze: setThreeDimensional(true) halves its
 * drawn width through scaleX, and false restores it, while its layout box keeps its size.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view of the player that also draws on 3D (side-by-side) screens at half width.
 */
public class EnhancedImageView extends ImageView {
    public EnhancedImageView(Context context) {
        super(context);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThreeDimensional(boolean threeDimensional) {
        setScaleX(threeDimensional ? 0.5f : 1f);
    }
}
