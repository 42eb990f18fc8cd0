package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.constants;

/**
 * Names shared by the open-play broadcasts.
 */
public class BroadcastConstants {
    /** Every customer value another app sends starts with this. */
    public static final String CUSTOMER_PREFIX = "customer_";
    /** The extra that carries the sending device. */
    public static final String EXTRA_DEVICE = "device";
}
