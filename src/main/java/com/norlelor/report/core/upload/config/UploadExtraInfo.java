/*
 * A chainable, insertion-ordered key-value map. getValues returns the live map itself, and putting
 * a key again replaces its value without moving it.
 */
package com.norlelor.report.core.upload.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra fields sent with a feedback upload.
 */
public class UploadExtraInfo {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public UploadExtraInfo put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
