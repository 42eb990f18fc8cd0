package com.norlelor.video.app.player.albumdetail.data;

public class OverlayData {
}
