package com.norlelor.video.lib.share.sdk.player;

public interface VideoInfo {
    String getTvid();
    String getDefinition();
    boolean isVip();
    void setTvid(String arg0);
    void setVip(boolean arg0);
    void setDefinition(int arg0);

}
