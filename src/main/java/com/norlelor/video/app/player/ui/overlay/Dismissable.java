/*
 * Single-method dismissal callback, registered through OverlayController.addDismissListener.
 */
package com.norlelor.video.app.player.ui.overlay;

public interface Dismissable {
    void onDismiss();
}
