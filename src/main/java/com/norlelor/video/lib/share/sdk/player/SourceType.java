package com.norlelor.video.lib.share.sdk.player;

public enum SourceType {
    AIWATCH, BO_DAN, CAROUSEL, COMMON, DAILY_NEWS, DETAIL_RELATED, DETAIL_TRAILERS, LIVE, OUTSIDE, PUSH_LIVE, PUSH_VOD, STARTUP_AD;
}
