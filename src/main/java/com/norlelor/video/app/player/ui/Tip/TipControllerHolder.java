/*
 * Wraps a TipController and forwards the overlay listener and the ad-hiding call only when that
 * controller is also a TipPanel; otherwise both calls do nothing.
 */
package com.norlelor.video.app.player.ui.Tip;

import com.norlelor.video.app.player.ui.overlay.EventListener;

public class TipControllerHolder {

    private TipPanel panel;
    
    public TipControllerHolder(TipController tip) {
        if (tip instanceof TipPanel) {
            panel = (TipPanel) tip;
        }
    }
    
    public void setOverlayListener(EventListener listener) {
        if (panel != null) {
            panel.setOverlayListener(listener);
        }
    }

    public void hidePanel() {
        if (panel != null) {
            panel.updateDisplay(false, true);
        }
    }
}
