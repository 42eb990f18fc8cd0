/*
 * Adds the live album and its side list to the shared play builder. Both setters store their value
 * as given, without copying the list, and return this so they chain with the base setters.
 */
package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.List;

/**
 * Starts the live player on a live album, with the albums shown beside it.
 */
public class LivePlayParamBuilder extends BasePlayParamBuilder<LivePlayParamBuilder> {
    public Album mLiveAlbum;
    public List<Album> mFlowerList;

    public LivePlayParamBuilder setLiveAlbum(Album album) {
        mLiveAlbum = album;
        return this;
    }

    public LivePlayParamBuilder setFlowerList(List<Album> flowerList) {
        mFlowerList = flowerList;
        return this;
    }
}
