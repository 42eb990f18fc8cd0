/*
 * Mutable inclusive range of item positions; set replaces both ends and nothing checks that start
 * is at most end.
 */
package com.norlelor.video.albumlist.util;

/**
 * An inclusive range of item positions.
 */
public class IntRange {
    private int start;
    private int end;

    public IntRange(int start, int end) {
        set(start, end);
    }

    public void set(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
