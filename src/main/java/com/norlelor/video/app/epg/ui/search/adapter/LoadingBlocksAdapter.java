/*
 * Extends the section adapter with an optional trailing loading slot. While loadingShown is set,
 * getCount reports one more than the real items and the last position gets the reserved view type
 * -999. That position gets a non-focusable, full-width loading view, and getBlockLists appends a
 * one-row layout for it. setLoadingShown only flips the flag, while hideLoading also notifies the
 * view that the slot was removed. No sections are bound here.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.grid.PagedList;

import java.util.List;

public class LoadingBlocksAdapter<T> extends BaseBlocksAdapter<T> {
    /**
     * One-row layout standing for the loading slot, set to offset 1 and row count 1 in the
     * constructor.
     */
    protected final RowLayoutBase loadingItem = new SingleRowLayout();
    protected boolean loadingShown = false;

    @Override
    protected void bindSections(SparseArray<PagedList<T, ? extends RowLayoutBase>> sparseArray) {
    }

    public LoadingBlocksAdapter(Context context) {
        super(context);
        this.tag = "BaseLoadingAdapter";
        this.loadingItem.setOffset(1);
        this.loadingItem.setRowCount(1);
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder viewHolder = null;
        // Only the loading type is inflated here; any other view type yields null.
        if (i == -999) {
            viewHolder = new ViewHolder(this.inflater.inflate(R.layout.share_albumlist5_loading, viewGroup, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder viewHolder, int i) {
        // For the loading view, width -1 is MATCH_PARENT and the height comes from
        // getLoadingHeight; other view types are left untouched.
        android.view.ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (viewHolder.getItemViewType() == -999) {
            viewHolder.itemView.setVisibility(0);
            viewHolder.itemView.setFocusable(false);
            layoutParams.width = -1;
            layoutParams.height = getLoadingHeight();
        }
    }

    /**
     * -2 is WRAP_CONTENT; this is overridable to give the loading row a fixed height.
     */
    protected int getLoadingHeight() {
        return -2;
    }

    // -999 is reserved as the view type of the trailing loading item.
    @Override
    public final int getItemViewType(int i) {
        // Only the final position while loading is shown maps to -999. A real section keyed -999
        // would collide with it, so such a key throws.
        if (!this.loadingShown || i != getCount() - 1) {
            i = getSectionKeyAt(i);
            if (i == -999) {
                throw new IllegalStateException("Item view type can not be -999, because it has been used as loading.");
            }
        } else {
            i = -999;
        }
        return i;
    }

    @Override
    public final int getCount() {
        // Example: 12 real items with loading shown give 13, and position 12 is the loading slot.
        int countItems = countItems();
        if (this.loadingShown) {
            countItems++;
        }
        return countItems;
    }

    @Override
    public boolean isFocusable(int i) {
        // The loading slot is never focusable, so getFirstFocusablePosition skips it.
        if (getItemViewType(i) == -999) {
            return false;
        }
        return super.isFocusable(i);
    }

    @Override
    public int getRowOfItem(int i) {
        // Positions at or past the real items, meaning the loading slot, are placed one row after
        // what super returns for countItems().
        if (i >= countItems()) {
            return super.getRowOfItem(countItems()) + 1;
        }
        return super.getRowOfItem(i);
    }

    public final void hideLoading() {
        // The last position is read while the flag is still set; removal is notified only if
        // loading was shown.
        int lastPosition = getLastPosition();
        if (isLoadingShown()) {
            notifyDataSetRemoved(lastPosition);
        }
        this.loadingShown = false;
    }

    public final boolean isLoadingShown() {
        return this.loadingShown;
    }

    /**
     * Sets the flag without notifying the view, so any refresh is up to the caller.
     */
    public final void setLoadingShown(boolean z) {
        this.loadingShown = z;
    }

    @Override
    public final List<RowLayoutBase> getBlockLists() {
        // The loading layout goes last, matching the loading slot at the final position.
        List<RowLayoutBase> blockLists = super.getBlockLists();
        if (this.loadingShown) {
            blockLists.add(this.loadingItem);
        }
        return blockLists;
    }
}
