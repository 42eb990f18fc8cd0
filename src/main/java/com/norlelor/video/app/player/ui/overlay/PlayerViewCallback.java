package com.norlelor.video.app.player.ui.overlay;

/**
 * Base of the callbacks a controller strategy gives the player view (OverlayController).
 */
public interface PlayerViewCallback {
}
