package com.norlelor.video.lib.share.data.albumprovider.callback;

public class AlbumCallback {
}
