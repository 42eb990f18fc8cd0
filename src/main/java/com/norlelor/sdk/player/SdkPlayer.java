package com.norlelor.sdk.player;

public interface SdkPlayer {
    Object getPosition();

    interface PlayerEventListener {

    }

    interface SdkPlayerListener {

    }
}
