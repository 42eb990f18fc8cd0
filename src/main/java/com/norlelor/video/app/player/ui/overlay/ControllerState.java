/*
 * Holds the overlay's flags: a play state code, whether the main panel, logo and header are shown,
 * whether a tip is active, and whether the header was already requested.
 * FullScreenMediaControllerStrategy reads and writes these flags to choose what to show next.
 * Setters store values as given without checks. Only setTipState logs, and its log includes the
 * instance's string form.
 */
package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ControllerState {
    /**
     * State code; showPaused in FullScreenMediaControllerStrategy stores 13, and doHide there
     * switches on 11, 12 and 13.
     */
    private int playState;
    private boolean mainPanelShown;
    private boolean logoShown;
    private boolean tipState;
    private boolean headerShown;
    /**
     * Once set, FullScreenMediaControllerStrategy.showPlaying skips showHeader until something
     * clears it.
     */
    private boolean headerRequested;

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public boolean isMainPanelShown() {
        return mainPanelShown;
    }

    public void setMainPanelShown(boolean mainPanelShown) {
        this.mainPanelShown = mainPanelShown;
    }

    public boolean isLogoShown() {
        return logoShown;
    }

    public void setLogoShown(boolean logoShown) {
        this.logoShown = logoShown;
    }

    public boolean isTipState() {
        return tipState;
    }

    public void setTipState(boolean tipState) {
        LogUtils.d("Bean", "setTipState:" + tipState + this);
        this.tipState = tipState;
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    public void setHeaderShown(boolean headerShown) {
        this.headerShown = headerShown;
    }

    public void setHeaderRequested(boolean headerRequested) {
        this.headerRequested = headerRequested;
    }

    public boolean isHeaderRequested() {
        return this.headerRequested;
    }
}
