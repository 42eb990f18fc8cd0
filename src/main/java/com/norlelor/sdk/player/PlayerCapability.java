package com.norlelor.sdk.player;

public interface PlayerCapability {
    boolean isSupported(String arg0);
    boolean isSupport4K();

}
