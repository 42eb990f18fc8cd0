package com.norlelor.video.app.player.ui.config.view;

public interface ItemStyleConfig {
}
