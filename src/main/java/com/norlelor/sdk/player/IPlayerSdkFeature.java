/*
 * A single accessor that returns the IPlayerSdk instance.
 */
package com.norlelor.sdk.player;

public interface IPlayerSdkFeature {
    IPlayerSdk getPlayerSdkInstance();

}
