/*
 * A single generic event callback, empty by default, so implementers handle only the codes they
 * need.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface PlayerListener {
    /** An event the player's tips and controls raise, with its data (a message, a bit stream, or null). */
    default void onEvent(int arg0, Object arg1) {}

}
