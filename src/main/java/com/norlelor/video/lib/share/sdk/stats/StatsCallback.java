package com.norlelor.video.lib.share.sdk.stats;

public interface StatsCallback {

}
