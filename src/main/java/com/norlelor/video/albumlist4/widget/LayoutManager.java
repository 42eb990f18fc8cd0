/*
 * Adds nothing to its base layout manager; the constructor passes the host list and the
 * orientation straight through.
 */
package com.norlelor.video.albumlist4.widget;

/**
 * The album list widgets' layout manager: the BlocksView one, with its focus places.
 */
public class LayoutManager extends com.norlelor.video.albumlist.widget.LayoutManager {
    public LayoutManager(RecyclerView host, Orientation orientation) {
        super(host, orientation);
    }
}
