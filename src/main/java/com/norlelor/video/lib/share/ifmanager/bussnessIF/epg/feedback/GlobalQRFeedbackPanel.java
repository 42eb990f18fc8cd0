/*
 * Lays out its children in a vertical column, and getButton finds or creates the single button the
 * panel works with. The first call settles which Button that is and caches it for every later
 * call.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The panel a page shows when it has nothing to show: a message and a button to retry or send
 * feedback. The button is the panel's first Button child, or one the panel adds.
 */
public class GlobalQRFeedbackPanel extends LinearLayout {
    private Button mButton;

    public GlobalQRFeedbackPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GlobalQRFeedbackPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Button getButton() {
        if (mButton == null) {
            // Looks only at direct children, so a Button inside a nested layout is not found; the
            // first match by child order wins.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof Button) {
                    mButton = (Button) getChildAt(i);
                    return mButton;
                }
            }
            // With no Button child, a new one is appended below the other children and cached, so
            // repeated calls never add a second button.
            mButton = new Button(getContext());
            addView(mButton);
        }
        return mButton;
    }
}
