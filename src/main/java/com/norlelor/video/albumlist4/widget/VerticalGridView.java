/*
 * Adds no behaviour of its own: it is a named subclass of the album list's RecyclerView whose
 * constructors forward context, attributes and style unchanged.
 */
package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The album list widgets' VerticalGridView: a vertical RecyclerView.
 */
public class VerticalGridView extends RecyclerView {
    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
