/*
 * Gives a fixed answer, so nothing in this config changes at run time.
 */
package com.norlelor.video.app.player.ui.config;

/**
 * The detail page's default options: a complete cached episode list is used as it is.
 */
public class DefaultUiConfig implements UiConfig {
    @Override
    public boolean getEpisodeConfig() {
        return false;
    }
}
