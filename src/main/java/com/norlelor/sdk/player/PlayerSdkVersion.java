package com.norlelor.sdk.player;

public class PlayerSdkVersion {
    public static Object getVersion() { return null; }

}
