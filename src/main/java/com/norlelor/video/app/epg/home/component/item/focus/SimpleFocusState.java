/*
 * Focus state that reacts only to state changes and to reset. A state change passes the select
 * flag, then focus, to updateFocusState, and reset pauses the presenter. Focus and press events
 * are ignored, and nothing runs while target is null.
 */
package com.norlelor.video.app.epg.home.component.item.focus;

import com.norlelor.video.app.epg.home.component.item.ItemPresenter;

/**
 * 业务上的对焦状态
 *
 */
public class SimpleFocusState extends FocusState {

    public SimpleFocusState(ItemPresenter p, int type) {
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
            target.onPause();
        }
    }
}
