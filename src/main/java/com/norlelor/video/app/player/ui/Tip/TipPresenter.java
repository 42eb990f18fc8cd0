/*
 * Presenter behind a tip view: takes the tip wrapper, handles keys, resets, updates position,
 * receives the overlay listener and switches three-dimensional mode.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.view.KeyEvent;

import com.norlelor.video.app.player.ui.overlay.EventListener;
import com.norlelor.video.app.player.ui.overlay.OverlayParams;

public interface TipPresenter {

    void reset();

    boolean handleKey(KeyEvent event);

    void updatePosition(boolean needUpdate);

    void setOverlayListener(EventListener listener);
    
    void setThreeDimensional(boolean threeDimensional);

    void setTipWrapper(OverlayParams wrapper);

}
