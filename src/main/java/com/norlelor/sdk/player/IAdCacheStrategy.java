/*
 * A cache policy for one ad type: a path plus size limits in megabytes.
 */
package com.norlelor.sdk.player;

/** Where and how much of one ad type to cache. */
public interface IAdCacheStrategy {
    int getCacheAdType();

    String getCachePath();

    long getMaxCacheMBytes();

    long getMinFreeMBytes();
}
