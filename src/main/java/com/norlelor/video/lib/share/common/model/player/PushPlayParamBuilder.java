package com.norlelor.video.lib.share.common.model.player;

/**
 * Starts the player on a video pushed from a phone, from the phone's play point (history, in ms)
 * and under the album name the phone sent, with the phone's login (its auth cookie).
 */
public class PushPlayParamBuilder extends BasePlayParamBuilder<PushPlayParamBuilder> {
    public String mHistory;
    public String mAlbumName;
    public String mAuthCookie;

    public PushPlayParamBuilder setHistory(String history) {
        mHistory = history;
        return this;
    }

    public PushPlayParamBuilder setAlbumName(String albumName) {
        mAlbumName = albumName;
        return this;
    }

    public PushPlayParamBuilder setAuthCookie(String authCookie) {
        mAuthCookie = authCookie;
        return this;
    }
}
