package com.norlelor.video.app.player.ui.Tip;

public interface TipResetCallback {
}
