/*
 * Extends TipController with attaching a layout plus TipListener, updating the display, and
 * setting an overlay event listener.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.widget.RelativeLayout;

import com.norlelor.video.app.player.ui.overlay.EventListener;

public interface TipPanel extends TipController {
    
    void attachLayout(RelativeLayout layout, TipListener listener);
    
    void updateDisplay(boolean atOnce, boolean needRemove);
    
    void setOverlayListener(EventListener listener);

}
