/*
 * Overlay contract over PlayerViewCallback: tips, dismiss listeners, panel hiding, state access
 * and screen switching.
 */
package com.norlelor.video.app.player.ui.overlay;

public interface OverlayController extends PlayerViewCallback {
    void setTipState(ControllerState controllerState);
    boolean showTip(String tip);
    void addDismissListener(Dismissable dismissable);
    void hidePanel();
    void dismissPanel();
    ControllerState getState();
    void switchScreen(boolean isFullScreen, float zoomRatio);
}
