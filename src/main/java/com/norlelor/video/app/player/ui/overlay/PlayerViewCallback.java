package com.norlelor.video.app.player.ui.overlay;

public interface PlayerViewCallback {
}
