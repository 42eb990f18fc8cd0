/*
 * Album kinds whose values 0, 1 and 2 equal their ordinals, read through getValue.
 */
package com.norlelor.tvapi.type;

/**
 * Kinds of an album, with the value of Album.type.
 */
public enum AlbumType {
    VIDEO(0), ALBUM(1), PLAYLIST(2);

    private final int mValue;

    AlbumType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
