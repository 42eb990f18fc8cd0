package com.norlelor.video.app.epg.home.component.item.focus;

import com.norlelor.video.app.epg.home.component.item.ItemPresenter;

/**
 * 业务上的对焦状态
 *
 */
public abstract class FocusState {

    public int type;
    public ItemPresenter target;

    public abstract void onFocusIn();

    public abstract void onFocusChanged(boolean hasFocus);

    public abstract void onStateChanged(boolean hasFocus, boolean isSelect);

    public abstract void onPress();

    public abstract void onReset();

    /** A cover (no video) is showing; none of the states has anything to change for it. */
    public void onCoverShown() {
    }
}
