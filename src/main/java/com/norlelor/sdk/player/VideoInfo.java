/*
 * Holds a video's tvid, vip flag and definition as plain get/set fields; nothing here checks or
 * converts the values.
 */
package com.norlelor.sdk.player;

public class VideoInfo {
    private String mTvid;
    private boolean mVip;
    /**
     * Stays 0 until setDefinition is called, and no range is checked.
     */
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
    public void setTvid(String tvid) {
        this.mTvid = tvid;
    }
    public void setVip(boolean vip) {
        this.mVip = vip;
    }
    public void setDefinition(int definition) {
        this.mDefinition = definition;
    }

}
