/*
 * Focus and recycling listener for album result grids. Gaining or losing focus scales the item
 * over 300 ms by the adapter's factor for its view type. Detaching an item hands its view to the
 * adapter, which releases it and then recycles it. Both steps are skipped when get() returns null,
 * and the other callbacks defer to BaseBlocksListener.
 */
package com.norlelor.video.app.epg.ui.search.policy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.adapter.AlbumBlocksAdapter;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

/**
 * BlocksView listener for Item Focus.
 */
public class ItemFocusPolicy extends BaseBlocksListener<AlbumBlocksAdapter> {

    public ItemFocusPolicy(AlbumBlocksAdapter it) {
        super(it);
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
        super.onItemFocusChanged(parent, holder, hasFocus);
        AlbumBlocksAdapter it = get();
        if (it != null) {
            // Same scaling as the keyword list, but with no selection update or pingback.
            final float focusScale = it.getFocusScale(holder.getItemViewType());
            FocusAnimUtils.animateFocusScale(holder.itemView, hasFocus, focusScale, 300);
        }
    }

    @Override
    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
        super.onItemDetached(parent, holder);
        AlbumBlocksAdapter it = get();
        if (it != null) {
            it.releaseItem(holder.itemView);
            it.recycleItem(holder.itemView);
        }
    }

    @Override
    public View onFocusSearch(ViewGroup parent, View focused, View child, int direction) {
        return super.onFocusSearch(parent, focused, child, direction);
    }

    @Override
    public void onMoveToTheBorder(ViewGroup parent, View view, int direction) {
        super.onMoveToTheBorder(parent, view, direction);
    }
}
