package com.norlelor.video.app.player.ui.widget;

public class GalaPlayerView {
}
