package com.norlelor.video.lib.share.sdk.player.data;

import android.content.Context;

public class PlaylistSettings {
    private boolean mUseSingleMovieLoop;
    private static PlaylistSettings sInstance;

    public static synchronized PlaylistSettings getInstance() {
        if (sInstance == null) {
            sInstance = new PlaylistSettings();
        }
        return sInstance;
    }
    public void init(Context arg0) {}
    public boolean isSingleVideoLoop() { return false; }
    public boolean isSingleRepeat() { return false; }
    public boolean isUseSingleMovieLoop() {
        return mUseSingleMovieLoop;
    }
    public boolean getSingleLoopTvId() { return false; }
    public void setUseSingleMovieLoop(boolean arg0) {
        this.mUseSingleMovieLoop = arg0;
    }
    public boolean isResumeEnabled() { return false; }
    public boolean isLoopMode() { return false; }

}
