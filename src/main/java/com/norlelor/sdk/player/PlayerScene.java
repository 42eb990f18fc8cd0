/*
 * Each scene carries a fixed int that value() returns; DEFAULT carries 0.
 */
package com.norlelor.sdk.player;

/** The scene a play belongs to, sent to the sdk as the "i_play_scene" parameter. */
public enum PlayerScene {
    DEFAULT(0), WATCH_AS_YOU_LIKE(1);

    private final int mValue;

    PlayerScene(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
