/*
 * Holds two visibility flags, for the title and the tip. They are fixed at construction because
 * the class has no setters.
 */
package com.norlelor.video.app.player.albumdetail.ui;

public class VisibilityState {
    private boolean titleVisible;
    private boolean tipVisible;

    public VisibilityState(boolean titleVisible, boolean tipVisible) {
        this.titleVisible = titleVisible;
        this.tipVisible = tipVisible;
    }

    public boolean getTitleVisible() {
        return titleVisible;
    }

    public boolean getTipVisible() {
        return tipVisible;
    }
}
