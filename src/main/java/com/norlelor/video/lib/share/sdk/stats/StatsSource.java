package com.norlelor.video.lib.share.sdk.stats;

public interface StatsSource {

    interface Listener {
    }
}
