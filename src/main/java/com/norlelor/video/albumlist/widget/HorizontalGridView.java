/*
 * Passes HORIZONTAL to the BlocksView constructor, so the LayoutManager swaps the axes: items are
 * measured and scrolled along x, and the left and right padding frame the focused item.
 */
package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A BlocksView whose blocks run from left to right.
 */
public class HorizontalGridView extends BlocksView {
    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, LayoutManager.Orientation.HORIZONTAL);
    }
}
