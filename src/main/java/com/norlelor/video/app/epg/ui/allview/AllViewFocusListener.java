/*
 * Registers one object as both focus listeners of a BlocksView and passes every focus change to
 * CardFocusHelper with the view at the focused position.
 */
package com.norlelor.video.app.epg.ui.allview;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;

/**
 * Keeps the all view page's focus frame on the focused item of its list: follows focus moves and
 * hides the frame when the list loses focus.
 */
public class AllViewFocusListener implements BlocksView.OnFocusPositionChangedListener, BlocksView.OnFocusLostListener {

    public void attach(BlocksView blocksView) {
        blocksView.setOnFocusPositionChangedListener(this);
        blocksView.setOnFocusLostListener(this);
    }

    @Override
    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
        // Only BlocksView parents are handled, since the position is looked up through
        // getViewByPosition.
        if (parent instanceof BlocksView) {
            CardFocusHelper.onFocusChanged(((BlocksView) parent).getViewByPosition(position), hasFocus);
        }
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
        // A lost focus with no holder has no view to update, so it is skipped.
        if (holder != null) {
            CardFocusHelper.onFocusChanged(holder.itemView, false);
        }
    }
}
