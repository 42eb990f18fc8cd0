package com.norlelor.sdk.player;

public interface IAdCacheStrategy {
    Object getCacheAdType();
    Object getCachePath();

}
