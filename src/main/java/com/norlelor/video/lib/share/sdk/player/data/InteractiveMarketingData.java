package com.norlelor.video.lib.share.sdk.player.data;

public class InteractiveMarketingData {
    private String mUrl;
    private int mType;
    public void setUrl(String arg0) {
        this.mUrl = arg0;
    }
    public void setType(int arg0) {
        this.mType = arg0;
    }
    public String getCode() { return ""; }
    public String getId() { return ""; }
    public String getContent() { return ""; }

}
