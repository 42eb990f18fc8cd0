package com.norlelor.video.app.player.ui.config;

/**
 * Options of the album detail page.
 */
public interface UiConfig {
    /**
     * Whether the episode list is fetched again even when a cached one is complete.
     */
    boolean getEpisodeConfig();
}
