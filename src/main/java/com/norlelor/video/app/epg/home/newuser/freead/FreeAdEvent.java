/*
 * Carries one free-ad message, posted as a sticky event: an integer type that the presenter
 * switches on, and a flag saying whether a dialog may be opened.
 */
package com.norlelor.video.app.epg.home.newuser.freead;

public class FreeAdEvent {
    /**
     * Defaults to true, so an event built without calling the setter allows dialogs.
     */
    private boolean enableShowDialog = true;
    private int type;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnableShowDialog() {
        return this.enableShowDialog;
    }

    public void setEnableShowDialog(boolean enableShowDialog) {
        this.enableShowDialog = enableShowDialog;
    }

    @Override
    public String toString() {
        return "FreeAdEvent{mType=" + this.type + ", mEnableShowDialog=" + this.enableShowDialog + '}';
    }
}
