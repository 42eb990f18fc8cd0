/*
 * Builder that collects pingback fields in insertion order; build returns a copy, so later adds do
 * not change a map already built.
 */
package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one pingback, in the order they were added.
 */
public class PingBackParams {
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public PingBackParams add(String key, String value) {
        // null becomes an empty string; re-adding a key replaces its value but keeps its first
        // position, as LinkedHashMap does.
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(mParams);
    }

    /** The fields every pingback carries, as a query string. */
    public static String getBasicFiled() {
        return PingBack.getInstance().getCommonParams();
    }
}
