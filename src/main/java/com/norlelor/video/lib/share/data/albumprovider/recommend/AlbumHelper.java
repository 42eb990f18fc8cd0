package com.norlelor.video.lib.share.data.albumprovider.recommend;

public class AlbumHelper {
}
