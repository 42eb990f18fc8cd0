/*
 * Stores a request's interval text, parse time and list of request times through chained setters
 * that each return this same object.
 */
package com.norlelor.video.lib.share.sdk.stats;

import java.util.List;

public class RequestStats implements StatsCallback, StatsSource.Listener {
    private String mInterval;
    private int mParseTime;
    private List<Integer> mRequestTimes;
    public RequestStats setInterval(String interval) {
        this.mInterval = interval;
        return this;
    }
    public RequestStats setParseTime(int parseTime) {
        this.mParseTime = parseTime;
        return this;
    }
    public RequestStats setRequestTimes(List<Integer> requestTimes) {
        // The list reference is kept as given, not copied, so later changes by the caller show
        // here.
        this.mRequestTimes = requestTimes;
        return this;
    }

}
