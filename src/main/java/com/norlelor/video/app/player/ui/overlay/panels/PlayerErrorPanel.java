package com.norlelor.video.app.player.ui.overlay.panels;

public class PlayerErrorPanel {
}
