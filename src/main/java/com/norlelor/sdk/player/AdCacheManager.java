/*
 * Inside this interface the names AdCacheItem and IAdCacheStrategy mean the nested types. Its
 * methods therefore accept only those, not the top-level types they extend.
 */
package com.norlelor.sdk.player;

/** Caches ad files ahead of the plays that show them, by the strategies added for each ad type. */
public interface AdCacheManager {
    String getRootPath(int adType);

    void addAdCacheStrategy(IAdCacheStrategy strategy);

    String getCacheFilePath(AdCacheItem aci);

    boolean isCached(AdCacheItem aci);

    void addTask(AdCacheItem aci);

    void setCurrentRunningState(int state);

    /**
     * Adds nothing to its parent, but it is the type this interface's methods require.
     */
    class AdCacheItem extends com.norlelor.sdk.player.AdCacheItem {
        public AdCacheItem(String url, int adCacheType) {
            super(url, adCacheType);
        }
    }

    interface IAdCacheStrategy extends com.norlelor.sdk.player.IAdCacheStrategy {
    }
}
