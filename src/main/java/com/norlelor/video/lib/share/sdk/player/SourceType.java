/*
 * Enumerates play sources; getByInt maps a stored serial back to a constant by its ordinal, so
 * reordering or inserting constants changes what stored serials mean.
 */
package com.norlelor.video.lib.share.sdk.player;

/** Where a play comes from; it decides how the player loads its play list. */
public enum SourceType {
    COMMON, OUTSIDE, LIVE, CAROUSEL, PUSH_VOD, PUSH_LIVE, DAILY_NEWS, DETAIL_RELATED, DETAIL_TRAILERS, BO_DAN,
    AIWATCH, STARTUP_AD, VOD;

    /** The type with the given serial (its ordinal), or COMMON when there is none. */
    public static SourceType getByInt(Integer serial) {
        // With 13 constants, serial 12 gives VOD, while 13, -1 or null give COMMON.
        if (serial == null || serial < 0 || serial >= values().length) {
            return COMMON;
        }
        return values()[serial];
    }
}
