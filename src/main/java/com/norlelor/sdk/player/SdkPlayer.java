package com.norlelor.sdk.player;

public interface SdkPlayer {
    int getPosition();

    interface PlayerEventListener {

    }

    interface SdkPlayerListener {

    }
}
