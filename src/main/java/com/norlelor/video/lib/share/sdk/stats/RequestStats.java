package com.norlelor.video.lib.share.sdk.stats;

public class RequestStats {
    private String mInterval;
    public void setInterval(String arg0) {
        this.mInterval = arg0;
    }

}
