package com.norlelor.video.lib.share.data.albumprovider;

public class AlbumSettings {
}
