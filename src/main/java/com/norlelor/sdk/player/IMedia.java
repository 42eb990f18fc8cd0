/*
 * Describes one playable item through paired getters and setters that can be changed after
 * creation. Live items carry channel and program ids and a live type; vod items use album and tv
 * ids.
 */
package com.norlelor.sdk.player;

import java.util.Map;

/**
 * What the media player needs to know of the thing it plays: ids, live/vod kind, start position,
 * length and extra data handed to the native player.
 */
public interface IMedia {
    void setAlbumId(String albumId);
    void setTvId(String tvId);
    String getVid();
    String getAlbumId();
    String getTvId();
    boolean isVip();
    void setStartPosition(int startPos);
    void setLiveChannelId(String liveChannelId);
    void setLiveProgramId(String liveProgramId);
    boolean isLive();
    void setLiveType(int type);
    void setDrmType(int type);
    void setIsVip(boolean isVip);
    void setIsLive(boolean isLive);
    void setMediaType(int type);
    int getMediaType();
    int getStartPosition();
    String getLiveChannelId();
    String getLiveProgramId();
    long getPlayLength();
    void setPlayLength(long length);
    Map<String, Object> getExtra();
    void setExtra(Map<String, Object> extra);
    int getDrmType();
    int getLiveType();
    /**
     * isOffline has no setter here, so only the implementation decides its value.
     */
    boolean isOffline();
}
