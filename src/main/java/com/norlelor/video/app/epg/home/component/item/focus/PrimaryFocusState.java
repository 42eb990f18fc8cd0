/*
 * Focus state that reacts to raw focus events. Gaining focus runs onFocusIn, which calls the
 * presenter's onDestroy2; losing focus runs onFocusOut, which calls onClick. State changes pass
 * the select flag first and focus second to updateFocusState. Reset calls onStop2, and a press
 * does nothing.
 */
package com.norlelor.video.app.epg.home.component.item.focus;

import com.norlelor.video.app.epg.home.component.item.ItemPresenter;

/**
 * 业务上的对焦状态
 *
 */
public class PrimaryFocusState extends FocusState {

    public PrimaryFocusState(ItemPresenter p, int type) {
        target = p;
        this.type = type;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (target != null) {
            if (hasFocus) {
                onFocusIn();
            } else {
                onFocusOut();
            }
        }
    }

    @Override
    public void onFocusIn() {
        if (target != null) {
            target.onDestroy2();
        }
    }

    // send onClick to item
    public void onFocusOut() {
        if (target != null) {
            target.onClick();
        }
    }

    @Override
    public void onPress() {
        //do nothing
    }

    @Override
    public void onStateChanged(boolean hasFocus, boolean isSelect) {
        if (target != null) {
            target.updateFocusState(isSelect, hasFocus);
        }
    }

    @Override
    public void onReset() {
        if (target != null) {
            target.onStop2();
        }
    }
}
