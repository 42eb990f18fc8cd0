package com.norlelor.video.app.player.utils;

public class AlbumTextHelper {
}
