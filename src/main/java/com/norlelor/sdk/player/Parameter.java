/*
 * Keeps every value in one untyped map, with typed setters and getters on top of it. A getter
 * returns the stored value only when it has the expected class; otherwise it returns the default.
 * A key holds one value, so setting it with another type replaces the entry, and the old getter
 * then falls back to its default. The invoke type is stored outside the map.
 */
package com.norlelor.sdk.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed key/value bag handed to the sdk and its players. The key's first letter names its type by
 * convention (s_ string, i_ int, b_ boolean, m_ group, p_ object); a missing key reads as the
 * given default (or "", 0, false, null).
 */
public class Parameter {
    private final Map<String, Object> mValues = new HashMap<>();
    private int mInvokeType;

    public static Parameter createInstance() {
        return new Parameter();
    }

    public void setString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object v = mValues.get(key);
        // A null or wrongly typed value also yields the default: after setInt32(k, 5),
        // getString(k) returns "".
        return v instanceof String ? (String) v : defaultValue;
    }

    public void setInt32(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt32(String key) {
        return getInt32(key, 0);
    }

    public int getInt32(String key, int defaultValue) {
        Object v = mValues.get(key);
        // instanceof already excludes null, so the unboxing never meets a null.
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public void setBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = mValues.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public void setObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    public void setGroupParams(String key, Map<String, String> group) {
        // Stores a copy, so later edits to the caller's map do not show here. A null group stores
        // null, which getGroupParams turns into an empty map.
        mValues.put(key, group == null ? null : new HashMap<>(group));
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getGroupParams(String key) {
        Object v = mValues.get(key);
        // The cast is unchecked, so any Map stored with setObject comes back as Map<String,
        // String> whatever its contents. A stored map is returned as is; a missing key returns a
        // new empty map that is not stored.
        return v instanceof Map ? (Map<String, String>) v : new HashMap<String, String>();
    }

    public void setInvokeType(int invokeType) {
        mInvokeType = invokeType;
    }

    public int getInvokeType() {
        return mInvokeType;
    }

    public boolean contains(String key) {
        // True even when the key maps to null, whereas the getters then return their defaults.
        return mValues.containsKey(key);
    }

    @Override
    public String toString() {
        return "Parameter{type=" + mInvokeType + ", " + mValues + "}";
    }
}
