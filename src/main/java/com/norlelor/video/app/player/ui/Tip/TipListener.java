/*
 * Callback told when a tip animation has ended.
 */
package com.norlelor.video.app.player.ui.Tip;

public interface TipListener {

    void onAnimationEnd();

}
