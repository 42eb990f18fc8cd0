package com.norlelor.video.app.player.ui.overlay;

public class ToastModel {
}
