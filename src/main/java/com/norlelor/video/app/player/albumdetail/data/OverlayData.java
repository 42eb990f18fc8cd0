package com.norlelor.video.app.player.albumdetail.data;

/**
 * What a detail view lays over its content; the view decides what it draws from it.
 */
public class OverlayData {
}
