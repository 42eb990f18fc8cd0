package com.norlelor.sdk.player;

/** What hosts a player's video (its display); ad helpers look at it for the state view. */
public interface PlayerHost {
}
