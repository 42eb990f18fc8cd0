package com.norlelor.video.app.player.ui.config;

public class DefaultUiConfig {
}
