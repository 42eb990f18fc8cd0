package com.norlelor.sdk.player;

public class VideoInfo {
    private String mTvid;
    private boolean mVip;
    private int mDefinition;
    public String getTvid() {
        return mTvid;
    }
    public int getDefinition() {
        return mDefinition;
    }
    public boolean isVip() {
        return mVip;
    }
    public void setTvid(String arg0) {
        this.mTvid = arg0;
    }
    public void setVip(boolean arg0) {
        this.mVip = arg0;
    }
    public void setDefinition(int arg0) {
        this.mDefinition = arg0;
    }

}
