/*
 * Special event holding its type and a sparse map from integer keys to parameter values.
 * Parameters can be set and read at any time after construction, and toString prints a copy of the
 * map.
 */
package com.norlelor.video.lib.share.sdk.event;

import android.util.SparseArray;

public class SpecialEventImpl implements SpecialEvent {
    private SpecialEventConstants.EventType eventType;
    private SparseArray<Object> params;

    public SpecialEventImpl(SpecialEventConstants.EventType type) {
        this.eventType = null;
        this.params = new SparseArray<>();
        this.eventType = type;
    }

    @Override
    public SpecialEventConstants.EventType getEventType() {
        return this.eventType;
    }

    /**
     * Returns a copy, so later setParam calls do not change a map that was already returned.
     */
    public SparseArray<Object> cloneParams() {
        SparseArray<Object> clone = this.params.clone();
        return clone;
    }

    @Override
    public void setParam(int key, Object value) {
        // Putting an existing key replaces its earlier value.
        this.params.put(key, value);
    }

    @Override
    public Object getParam(int key) {
        // An absent key yields null, because SparseArray.get returns null by default.
        Object obj = this.params.get(key);
        return obj;
    }

    @Override
    public String toString() {
        String str = "SpecialEvent@" + Integer.toHexString(hashCode()) + "{type=" + this.eventType + ", params=" + cloneParams() + "}";
        return str;
    }
}
