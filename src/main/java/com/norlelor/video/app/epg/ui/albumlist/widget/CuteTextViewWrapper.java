/*
 * Records each bottom margin before passing it on, so getMarginBottom returns the last value set,
 * and keeps one extraPadding rectangle, all zeros at first, that callers change in place through
 * the returned reference.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import android.graphics.Rect;

import com.norlelor.cloudui.block.CuteText;

/**
 * A text block of a card that also reports its bottom margin and the extra padding around its
 * text, so a binder can stack lines one above the other.
 */
public class CuteTextViewWrapper extends CuteText {
    private int marginBottom;
    private final Rect extraPadding = new Rect();

    @Override
    public void setMarginBottom(int margin) {
        marginBottom = margin;
        super.setMarginBottom(margin);
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public Rect getExtraPadding() {
        return extraPadding;
    }
}
