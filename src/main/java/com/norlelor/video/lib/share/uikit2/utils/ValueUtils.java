/*
 * Unboxes a possibly null Integer, treating null as zero.
 */
package com.norlelor.video.lib.share.uikit2.utils;

/**
 * Reads numbers that may be missing.
 */
public class ValueUtils {

    /** The value, or 0 for null. */
    public static int toInt(Integer value) {
        return value != null ? value : 0;
    }
}
