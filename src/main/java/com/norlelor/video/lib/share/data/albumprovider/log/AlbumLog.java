package com.norlelor.video.lib.share.data.albumprovider.log;

public class AlbumLog {
}
