package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

public interface AlbumItem {
}
