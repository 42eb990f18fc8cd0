package com.norlelor.video.lib.share.sdk.stats;

/** Handed to a stats record when a request ends, with what the request reported. */
public interface StatsCallback {
}
