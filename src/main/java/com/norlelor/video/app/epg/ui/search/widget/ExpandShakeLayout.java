/*
 * A plain FrameLayout that adds no behaviour of its own. Its two constructors pass straight to the
 * framework, so the view can be built in code or inflated from layout XML.
 */
package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel that holds a page's buttons (the album page's select button).
 */
public class ExpandShakeLayout extends FrameLayout {

    public ExpandShakeLayout(Context context) {
        super(context);
    }

    public ExpandShakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
