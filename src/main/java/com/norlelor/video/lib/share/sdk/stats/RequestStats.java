package com.norlelor.video.lib.share.sdk.stats;

import java.util.List;

public class RequestStats implements StatsCallback, StatsSource.Listener {
    private String mInterval;
    private int mParseTime;
    private List<Integer> mRequestTimes;
    public RequestStats setInterval(String arg0) {
        this.mInterval = arg0;
        return this;
    }
    public RequestStats setParseTime(int arg0) {
        this.mParseTime = arg0;
        return this;
    }
    public RequestStats setRequestTimes(List<Integer> arg0) {
        this.mRequestTimes = arg0;
        return this;
    }

}
