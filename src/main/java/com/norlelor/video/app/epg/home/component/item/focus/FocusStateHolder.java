/*
 * Keeps one current FocusState and forwards each notify call to it. While no state is set, every
 * call is ignored. setState can swap the state at any time, so later calls go to the new state.
 */
package com.norlelor.video.app.epg.home.component.item.focus;

public class FocusStateHolder {
    private FocusState state;
    public void setState(FocusState state) {
        this.state = state;
    }

    public void notifyFocusChanged(boolean hasFocus) {
        if (state != null) {
            state.onFocusChanged(hasFocus);
        }
    }

    public void notifyFocusIn() {
        if (state != null) {
            state.onFocusIn();
        }
    }

    public void notifyStateChanged(boolean hasFocus, boolean isSelect) {
        if (state != null) {
            state.onStateChanged(hasFocus, isSelect);
        }
    }

    public void notifyPress() {
        if (state != null) {
            state.onPress();
        }
    }

    /** An image element's cover is now showing. */
    public void notifyCoverShown() {
        // States that do not override onCoverShown do nothing here.
        if (state != null) {
            state.onCoverShown();
        }
    }

    public void notifyReset() {
        if (state != null) {
            state.onReset();
        }
    }
}
