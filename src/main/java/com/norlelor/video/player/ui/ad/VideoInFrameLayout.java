/*
 * setDimension writes the width and height into the current layout params and applies them. Before
 * the view is added to a parent it has no params, and the call does nothing.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame of the image of an ad drawn over the video; its size is set in pixels.
 */
public class VideoInFrameLayout extends FrameLayout {
    public VideoInFrameLayout(Context context) {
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
