/*
 * Its own singleton, so its channel list is kept apart from ChannelCache.getInstance() while the
 * lookup code is shared.
 */
package com.norlelor.video.app.epg.home.data.cache;

/**
 * The carousel (live TV style) channels, by id: a channel cache of their own.
 */
public class CarouselChannelCache extends ChannelCache {
    private static final CarouselChannelCache INSTANCE = new CarouselChannelCache();

    public static CarouselChannelCache getInstance() {
        return INSTANCE;
    }
}
