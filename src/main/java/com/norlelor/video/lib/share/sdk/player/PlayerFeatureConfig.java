/*
 * Declares one feature flag: whether network diagnosis is supported.
 */
package com.norlelor.video.lib.share.sdk.player;

/** The player features the build turns on that the player's helpers ask about. */
public interface PlayerFeatureConfig {
    boolean isSupportNetDiagnose();
}
