package com.norlelor.video.lib.share.sdk.stats;

public class StatsRecord {

}
