package com.norlelor.sdk.player;

public interface AdCacheManager {

    interface AdCacheItem {
    }

    interface IAdCacheStrategy {
    }
}
