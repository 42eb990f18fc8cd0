package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.util.AttributeSet;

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

    private void init() {
        setFocusable(true);
        setClickable(true);
    }
}
