package com.norlelor.video.lib.share.data.albumprovider.core;

public interface AlbumDataCallback {
}
