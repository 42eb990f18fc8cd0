package com.norlelor.video.app.player.ui.overlay.contents;

public class DefaultContent {
}
