/*
 * Keeps a marquee running by reporting focus from its own scrolling flag. startScroll and
 * stopScroll switch between scrolling and an ellipsis at the end.
 */
package com.norlelor.video.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls when it does not fit, whether or not it has focus.
 */
public class MarqueTextView extends TextView {
    public MarqueTextView(Context context) {
        this(context, null);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * The field is set after the superclass constructor runs, so isFocused reports false while
     * TextView sets itself up.
     */
    private boolean scrolling = true;

    /** Scrolls the text again from its start. */
    public void startScroll() {
        scrolling = true;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Turning selection off and on again restarts the marquee from the first character.
        setSelected(false);
        setSelected(true);
    }

    public void stopScroll() {
        scrolling = false;
        setSelected(false);
        // Stopped text is cut with an ellipsis at its end.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only on a focused text, so this one says it is while it scrolls.
        return scrolling;
    }
}
