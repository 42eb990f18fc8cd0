/*
 * Three nested providers hang off the loaded feature. The generic methods let the caller choose T,
 * so the returned object goes through an unchecked cast, and a wrong type fails with
 * ClassCastException only at the caller's assignment or use.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * The player feature once loaded: what it makes (preloaders), how long has been played and the
 * player's profile. The player module's own types are handed out as the caller's type.
 */
public interface IPlayerFeature {
    PlayerProvider getPlayerProvider();

    PlayTimeProvider getPlayTimeProvider();

    Profile getProfile();

    interface PlayerProvider {
        <T> T createAIWatchPreloader();
    }

    interface PlayTimeProvider {
        long getPlayTime();
    }

    interface Profile {
        <T> T getPlayerSettings();
    }
}
