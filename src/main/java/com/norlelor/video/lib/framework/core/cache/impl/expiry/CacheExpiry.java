/*
 * Compares a stored start time and lifetime against the elapsed-realtime clock, which wall-clock
 * changes do not move.
 */
package com.norlelor.video.lib.framework.core.cache.impl.expiry;

import android.os.SystemClock;

/**
 * When an entry expires: its start time on the elapsed-realtime clock plus a duration; a negative
 * duration never expires.
 */
public class CacheExpiry {
    private final long startTime;
    private final long duration;

    public CacheExpiry(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    public boolean isExpired() {
        // A zero duration expires at once; e.g. start 1000 and duration 500 count as expired from
        // 1500 on.
        return duration >= 0 && SystemClock.elapsedRealtime() - startTime >= duration;
    }
}
