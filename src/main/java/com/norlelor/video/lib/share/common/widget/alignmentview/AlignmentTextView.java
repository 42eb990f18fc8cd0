/*
 * A TextView whose XML constructor reads max_line_is. When the value is positive, it caps the
 * lines through setMaxLine, which also sets the end ellipsis. The code-only constructor reads
 * nothing, so no cap applies until setMaxLine is called.
 */
package com.norlelor.video.lib.share.common.widget.alignmentview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows at most a set number of lines (attribute max_line_is) and ends a longer
 * text with an ellipsis.
 */
public class AlignmentTextView extends TextView {

    public AlignmentTextView(Context context) {
        super(context);
    }

    public AlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, com.norlelor.video.lib.share.R.styleable.alignmenttextview);
        int maxLine = a.getInt(com.norlelor.video.lib.share.R.styleable.alignmenttextview_max_line_is, 0);
        // Recycled straight after the read, as an obtained TypedArray must be.
        a.recycle();
        if (maxLine > 0) {
            setMaxLine(maxLine);
        }
    }

    public void setMaxLine(int maxLine) {
        setMaxLines(maxLine);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }

    /** Extra space between the lines, in pixels. */
    public void setLineSpace(int space) {
        // Adds the pixels as extra spacing with a multiplier of 1, so the font's own line height
        // is kept.
        setLineSpacing(space, 1f);
    }
}
