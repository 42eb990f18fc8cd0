/*
 * Content kinds whose values 1 to 4 run one above the ordinals.
 */
package com.norlelor.tvapi.type;

public enum ContentType {
    FEATURE_FILM(1), PREVUE(2), SPECIAL(3), FLOWER(4);

    private final int mValue;

    ContentType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
