package com.norlelor.sdk.player;

public interface AdCacheItem {
    void getUrl();
    Object getAdCacheType();

}
