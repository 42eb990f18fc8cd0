/*
 * Collected item kinds with values 1 and 2, one above the ordinals, so use getValue, not ordinal.
 */
package com.norlelor.tvapi.type;

/**
 * Kinds of a collected (subscribed) item, with the value the subscription calls send.
 */
public enum CollectType {
    SINGLE(1), SERIES(2);

    private final int mValue;

    CollectType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
