package com.norlelor.sdk.player;

public interface AdCacheManager {
    String getRootPath(int adType);
    void addAdCacheStrategy(IAdCacheStrategy strategy);
    String getCacheFilePath(AdCacheItem aci);
    boolean isCached(AdCacheItem aci);
    void addTask(AdCacheItem aci);
    void setCurrentRunningState(int state);

    interface AdCacheItem {

    }

    interface IAdCacheStrategy {
        int getCacheAdType();
        String getCachePath();
        long getMaxCacheMBytes();
        long getMinFreeMBytes();
    }
}
