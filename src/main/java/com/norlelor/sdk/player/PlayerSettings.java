/*
 * A boolean-only switch lookup by key.
 */
package com.norlelor.sdk.player;

/** Switches of the player as the configuration gives them, read by key. */
public interface PlayerSettings {
    boolean getBoolean(String key);
}
