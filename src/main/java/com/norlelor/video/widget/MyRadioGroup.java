/*
 * Adds no behaviour: each constructor forwards to the matching JustLookGroup constructor, and the
 * attribute constructors let layouts inflate it from XML.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player's row of choices (definitions, tabs): the radio group that JustLookGroup implements.
 */
public class MyRadioGroup extends JustLookGroup {
    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
