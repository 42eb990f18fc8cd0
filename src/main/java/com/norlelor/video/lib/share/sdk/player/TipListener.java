/*
 * Show and hide callbacks for a tip; both are empty by default.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface TipListener {
    default void showTip(IHint iHint) {}
    default void hideTip() {}

}
