/*
 * A LinearLayout set to vertical in both constructors, so its children stack top to bottom whether
 * it is made in code or inflated from XML.
 */
package com.norlelor.video.app.player.aiwatch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The column of the current and the next program's pictures that the AI watch switch animation
 * slides up or down.
 */
public class AIWatchAnimationViewContainer extends LinearLayout {
    public AIWatchAnimationViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AIWatchAnimationViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
