package com.norlelor.video.lib.share.data.albumprovider.logic.cache;

public class CacheManager {
}
