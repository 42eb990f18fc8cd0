/*
 * Getters and setters for a video's tv id, definition and VIP flag.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface VideoInfo {
    String getTvid();
    String getDefinition();
    boolean isVip();
    void setTvid(String tvid);
    void setVip(boolean vip);
    void setDefinition(int definition);

}
