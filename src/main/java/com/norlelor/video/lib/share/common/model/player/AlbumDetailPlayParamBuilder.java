/*
 * Adds detail-page options to the shared play builder; each setter stores one field and returns
 * this for chaining.
 */
package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * Opens the detail page of an album (which can start playing it).
 */
public class AlbumDetailPlayParamBuilder extends BasePlayParamBuilder<AlbumDetailPlayParamBuilder> {
    /** Whether the album data is complete, so the detail page need not fetch it first. */
    public boolean mIsComplete;
    /** The kind of detail page to open. */
    public int mDetailType;

    public AlbumDetailPlayParamBuilder setIsComplete(boolean isComplete) {
        mIsComplete = isComplete;
        return this;
    }

    /** Whether the detail page goes on to the next video when one ends. */
    public boolean mContinueNextVideo;

    public AlbumDetailPlayParamBuilder setContinueNextVideo(boolean continueNextVideo) {
        mContinueNextVideo = continueNextVideo;
        return this;
    }

    /**
     * Delegates to the inherited setPlayParams and returns this builder's own type.
     */
    public AlbumDetailPlayParamBuilder setPlayParam(PlayParams params) {
        setPlayParams(params);
        return this;
    }
}
