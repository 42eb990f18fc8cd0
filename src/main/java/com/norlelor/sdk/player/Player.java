package com.norlelor.sdk.player;

public interface Player {

    interface PlayerCallbacks {
    }

    interface PlayerEventListener {
    }
}
