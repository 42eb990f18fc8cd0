/*
 * Adds nothing to SMSCusorTextView: each of the three constructors passes its arguments straight
 * on, so the view can be made in code or inflated from XML, with or without a default style.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.video.app.epg.ui.ucenter.account.widget.SMSCusorTextView;

/**
 * An input text of the login and search keyboards, with a blinking cursor after its text.
 */
public class CursorTextView extends SMSCusorTextView {
    public CursorTextView(Context context) {
        super(context);
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
