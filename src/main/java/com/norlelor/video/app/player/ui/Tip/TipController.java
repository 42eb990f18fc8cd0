/*
 * Controls a tip overlay view: it takes a tip directly or as pending, hides it with or without
 * animation and clearing, sets the animation mode and routes key events.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.view.KeyEvent;

import com.norlelor.video.app.player.ui.overlay.OverlayParams;
import com.norlelor.video.app.player.ui.overlay.ViewController;

public interface TipController extends ViewController {

    void setTip(OverlayParams wrapper);

    void setAnimationMode(boolean isPortrait, float scaleDown);

    boolean dispatchKeyEvent(KeyEvent event);
    
    void setPendingTip(OverlayParams wrapper);
    
    void hideTip(boolean needAnim, boolean needClear);
}
