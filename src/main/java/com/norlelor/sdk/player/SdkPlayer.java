package com.norlelor.sdk.player;

public interface SdkPlayer {

    interface PlayerEventListener {
    }

    interface SdkPlayerListener {
    }
}
