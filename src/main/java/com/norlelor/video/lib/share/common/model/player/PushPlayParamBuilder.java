/*
 * Adds the pushed play point and album name to the shared play builder. Both are kept as the
 * strings received, so the history value is not parsed here, and the setters return this for
 * chaining.
 */
package com.norlelor.video.lib.share.common.model.player;

/**
 * Starts the player on a video pushed from a phone, from the phone's play point (history, in ms)
 * and under the album name the phone sent.
 */
public class PushPlayParamBuilder extends BasePlayParamBuilder<PushPlayParamBuilder> {
    public String mHistory;
    public String mAlbumName;

    public PushPlayParamBuilder setHistory(String history) {
        mHistory = history;
        return this;
    }

    public PushPlayParamBuilder setAlbumName(String albumName) {
        mAlbumName = albumName;
        return this;
    }
}
