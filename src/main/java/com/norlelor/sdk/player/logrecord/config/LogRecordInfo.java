/*
 * An ordered string map of upload extras. put returns this so calls can chain, and getValues
 * returns the live map itself.
 */
package com.norlelor.sdk.player.logrecord.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra values sent with a log upload (entry, ids...). */
public class LogRecordInfo {
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public LogRecordInfo put(String key, String value) {
        mValues.put(key, value);
        return this;
    }

    public Map<String, String> getValues() {
        return mValues;
    }
}
