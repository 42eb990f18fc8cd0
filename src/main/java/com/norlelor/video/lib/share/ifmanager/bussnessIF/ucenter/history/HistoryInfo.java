/*
 * Immutable record that wraps an Album with a cookie, an add time and an upload state. The
 * remaining getters read fields of the album, and each tolerates a null album by returning null, 0
 * or false.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * One watched album of the play history: the album, the episode and position reached, and when
 * it was added.
 */
public class HistoryInfo {
    private final Album mAlbum;
    private final String mCookie;
    private final long mAddTime;
    private final int mUploadState;

    public HistoryInfo(Album album, String cookie, long addTime, int uploadState) {
        mAlbum = album;
        mCookie = cookie;
        mAddTime = addTime;
        mUploadState = uploadState;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    public String getCookie() {
        return mCookie;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public int getUploadState() {
        return mUploadState;
    }

    public String getQpId() {
        // A null album yields null here and in getTvId, while getPlayOrder falls back to 0.
        return mAlbum == null ? null : mAlbum.qpId;
    }

    public String getTvId() {
        return mAlbum == null ? null : mAlbum.tvQid;
    }

    public int getPlayOrder() {
        return mAlbum == null ? 0 : mAlbum.order;
    }

    /** Minutes watched. */
    public int getPlayTime() {
        // Integer division drops the leftover seconds: playTime 150 gives 2 and 59 gives 0.
        return mAlbum == null ? 0 : mAlbum.playTime / 60;
    }

    /** Whether the user stopped before the episode's end. */
    public boolean isStopPlay() {
        // Tests the raw playTime, so 59 makes this true even though getPlayTime gives 0; a null
        // album gives false.
        return mAlbum != null && mAlbum.playTime > 0;
    }

    @Override
    public String toString() {
        // Shows only the two ids and the add time, leaving out the cookie and upload state.
        return "HistoryInfo(qpId=" + getQpId() + ", tvId=" + getTvId() + ", addTime=" + mAddTime + ")";
    }
}
