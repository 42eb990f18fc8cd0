package com.norlelor.sdk.player;

public class PlayerSdkProvider {
    public static Object getInstance() { return null; }

}
