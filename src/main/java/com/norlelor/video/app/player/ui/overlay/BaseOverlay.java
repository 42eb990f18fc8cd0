package com.norlelor.video.app.player.ui.overlay;

public abstract class BaseOverlay {
}
