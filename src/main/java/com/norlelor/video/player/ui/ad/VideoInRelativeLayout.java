/*
 * setDimension changes the size only through the existing layout params and applies them at once.
 * A container not yet added to a parent has no params, so the size is not stored for later.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Outer container of an ad drawn over the video (image, band and texts); its size is set in
 * pixels.
 */
public class VideoInRelativeLayout extends RelativeLayout {
    public VideoInRelativeLayout(Context context) {
        super(context);
    }

    public void setDimension(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
