/*
 * A FrameLayout whose child clipping can be turned on but never turned off through
 * setClipChildren.
 */
package com.norlelor.video.app.player.albumdetail.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RootViewGroup extends FrameLayout {
    public RootViewGroup(Context context) {
        super(context);
    }

    public RootViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Only true is passed to the super call, so a call with false is dropped and the current
        // clipping setting stays in effect.
        if (clipChildren) {
            super.setClipChildren(clipChildren);
        }
    }
}
