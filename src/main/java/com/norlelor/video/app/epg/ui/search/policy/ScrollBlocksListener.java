/*
 * Scroll listener for BlocksView that also accepts first-layout and layout-finished events, giving
 * subclasses one type to override for scrolling and layout. Each scroll callback only calls the
 * BlocksView.OnScrollListener version, and both layout callbacks do nothing.
 */
package com.norlelor.video.app.epg.ui.search.policy;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * BlocksView listener for onScroll.
 */
public class ScrollBlocksListener extends BlocksView.OnScrollListener
        implements BlocksView.OnFirstLayoutListener, BlocksView.OnLayoutFinishedListener {

    @Override
    public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder holder) {
        super.recomputeScrollPlace(parent, holder);
    }

    @Override
    public void onFirstLayout(ViewGroup parent) {

    }

    @Override
    public void onLayoutFinished(ViewGroup parent) {

    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        super.onScrollStop(parent);
    }

    @Override
    public void onScroll(ViewGroup parent, int scrollPos) {
        super.onScroll(parent, scrollPos);
    }
}
