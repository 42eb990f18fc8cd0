/*
 * With one abstract method it is a functional interface, so a lambda can implement it.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.BitStream;

/**
 * Told of the definition (bit stream) the user picks in the player's menu.
 */
public interface OnUserBitStreamChangeListener {
    void onBitStreamChange(BitStream bitStream);
}
