/*
 * Holds int-keyed parameters, filled through a fluent builder whose put returns the concrete
 * builder type, so chained calls keep the subclass's build method.
 */
package com.norlelor.video.lib.share.sdk.player.params;

import android.util.SparseArray;

public class BaseParams
{
    private SparseArray<Object> values;

    /**
     * Keeps the builder's own map, so later puts on the same builder also change this object.
     */
    BaseParams(BaseBuilder<?> builder) {
        values = builder.values;
    }

    public Object get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * A stored null counts as absent: put(3, null) then getOrDefault(3, "x") returns "x".
     */
    public Object getOrDefault(int key, Object defaultValue) {
        Object value = values.get(key);
        if (value != null) {
            defaultValue = value;
        }

        return defaultValue;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + values.toString() + "}";
    }

    public static class BaseBuilder<T extends BaseBuilder<T>>
    {
        private final SparseArray<Object> values = new SparseArray<>();

        BaseBuilder() {
        }

        public T put(int key, Object value) {
            values.put(key, value);
            return (T)this;
        }
    }
}
