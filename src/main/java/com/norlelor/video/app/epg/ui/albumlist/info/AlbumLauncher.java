package com.norlelor.video.app.epg.ui.albumlist.info;

public class AlbumLauncher {
}
