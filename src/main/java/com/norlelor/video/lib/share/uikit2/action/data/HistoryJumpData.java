/*
 * Carries an album, two source strings and play parameters for a history action as plain fields
 * with getters and setters. Every reference starts null, and the setters store the caller's
 * objects as given. Changes made later to the album or the play parameters therefore show through
 * this object.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * The payload of a play-history action: the album to resume and the pingback sources.
 */
public class HistoryJumpData {
    private Album album;
    private String from;
    private String buySource;
    private PlayParams playParams;

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBuySource() {
        return buySource;
    }

    public void setBuySource(String buySource) {
        this.buySource = buySource;
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }
}
