/*
 * Focus state that ignores plain focus events and drives its presenter only on press, state change
 * and reset. A press calls onHide. A state change calls onShow when focused, otherwise
 * setFocusState with the select flag. Reset calls onPause. Every call is skipped while target is
 * null.
 */
package com.norlelor.video.app.epg.home.component.item.focus;

import com.norlelor.video.app.epg.home.component.item.ItemPresenter;

/**
 * 业务上的对焦状态
 *
 */
public class AnimatedFocusState extends FocusState {

    public AnimatedFocusState(ItemPresenter p, int type) {
        target = p;
        this.type = type;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        //do nothing
    }

    @Override
    public void onFocusIn() {
        //do nothing
    }

    @Override
    public void onPress() {
        if (target != null) {
            target.onHide();
        }
    }

    @Override
    public void onStateChanged(boolean hasFocus, boolean isSelect) {
        if (target != null) {
            if (hasFocus) {
                target.onShow();
            } else {
                target.setFocusState(isSelect);
            }
        }
    }

    @Override
    public void onReset() {
        if (target != null) {
            target.onPause();
        }
    }
}
