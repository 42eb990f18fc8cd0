/*
 * An immutable pair whose url and cache type are fixed at construction; AdCacheManager nests a
 * subclass of the same name.
 */
package com.norlelor.sdk.player;

/** An ad file to cache: its url and the kind of ad cache it goes to. */
public class AdCacheItem {
    private final String mUrl;
    private final int mAdCacheType;

    public AdCacheItem(String url, int adCacheType) {
        mUrl = url;
        mAdCacheType = adCacheType;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getAdCacheType() {
        return mAdCacheType;
    }
}
