package com.norlelor.sdk.player;

/**
 * The player's config values as the app's screens read them: the player's config provider
 * (com.norlelor.video.player.ConfigProvider) under the name the player info hands it out by.
 */
public interface ConfigProvider extends IConfigProvider {
}
