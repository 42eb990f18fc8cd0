/*
 * Its nested listener hears whether rate change is supported; the default does nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface PlayRateComponent {

    interface OnRateSupportChangedListener {
        default void onRateSupportChanged(Object playerInfo, boolean isSupported) {}
    }
}
