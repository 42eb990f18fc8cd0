/*
 * Bits are added with or, removed with and-not, and tested all at once.
 */
package com.norlelor.video.lib.share.uikit2.model;

/**
 * A set of state flags kept as bits.
 */
public class FlagHolder {
    private int flags;

    public void addFlags(int f) {
        flags |= f;
    }

    public void clearFlags(int f) {
        flags &= ~f;
    }

    /** True when all of the given flags are set. */
    public boolean hasFlags(int f) {
        // Example: with 0b101 set, hasFlags(0b100) is true and hasFlags(0b110) is false;
        // hasFlags(0) is always true.
        return (flags & f) == f;
    }
}
