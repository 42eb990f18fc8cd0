/*
 * A static pass-through to UniPlayerSdk's version; it holds no state and cannot be instantiated.
 */
package com.norlelor.sdk.player;

/** The player sdk's version, as its native side reports it ("" before the sdk is initialized). */
public final class PlayerSdkVersion {
    private PlayerSdkVersion() {
    }

    public static String getVersion() {
        return UniPlayerSdk.getInstance().getVersion();
    }
}
