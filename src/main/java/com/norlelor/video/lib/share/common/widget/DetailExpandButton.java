/*
 * A focusable, clickable ExpandTextView that turns pixel widths into fractions for the inherited
 * text expansion. Every constructor ends in init, and the setters only store the widths and the
 * duration. expandDelayed reads those values against the measured width, so it gives the intended
 * range only after a layout pass. The clip setters forward to the parent group, since the button
 * itself holds no children.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A focusable button of the detail page whose text part can be expanded and folded.
 */
public class DetailExpandButton extends ExpandTextView {

    public DetailExpandButton(Context context) {
        super(context);
        init();
    }

    public DetailExpandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailExpandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this, so the button takes D-pad focus and clicks however it is built.
     */
    private void init() {
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Only stored and read back through canExpand(); expandDelayed does not check it.
     */
    private boolean canExpand;
    private int srcWidth = -1;
    private int dstWidth = -1;
    private int expandDuration = 300;

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public boolean canExpand() {
        return canExpand;
    }

    /** The folded width in pixels; -1 folds to the padding and icon alone. */
    public void setSrcWidth(int srcWidth) {
        this.srcWidth = srcWidth;
    }

    /** The unfolded width in pixels; -1 unfolds to the whole text. */
    public void setDstWidth(int dstWidth) {
        this.dstWidth = dstWidth;
    }

    public void setExpandDuration(int expandDuration) {
        this.expandDuration = expandDuration;
    }

    /** Unfolds the text from the folded to the unfolded width after the delay. */
    public void expandDelayed(int delay) {
        // Before the first measure this is 0, and both ends then fall back to the full range of 0
        // to 1.
        int full = getMeasuredWidth();
        // Example: srcWidth 100 on a 400 px button gives 0.25. A width larger than the button caps
        // at 1.
        float start = srcWidth < 0 || full <= 0 ? 0f : Math.min(1f, srcWidth / (float) full);
        // Example: dstWidth 300 of 400 gives 0.75. A value of -1, or a button not yet measured,
        // gives 1.
        float end = dstWidth < 0 || full <= 0 ? 1f : Math.min(1f, dstWidth / (float) full);
        startExpandText(start, end, expandDuration, delay, null);
    }

    /** The button holds no views: the clip is that of the group that holds it. */
    public void setClipChildren(boolean clipChildren) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(clipChildren);
        }
    }

    public void setClipToPadding(boolean clipToPadding) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipToPadding(clipToPadding);
        }
    }
}
