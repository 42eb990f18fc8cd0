/*
 * Adds an item offset hook and an item recycled callback on top of the block list. The recycled
 * callback works by installing an item state listener that turns each detach into a recycle call.
 */
package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The album list widgets' list: a BlocksView, whose holders, adapter and listeners it shares.
 */
public class RecyclerView extends com.norlelor.video.albumlist.widget.BlocksView {
    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ItemDecoration itemDecoration;
    private OnItemRecycledListener itemRecycledListener;

    /** Extra space after each item. */
    public abstract static class ItemDecoration {
        public abstract int getItemOffset(int position, RecyclerView parent);
    }

    public interface OnItemRecycledListener {
        void onItemRecycled(ViewGroup parent, ViewHolder holder);
    }

    public void setItemDecoration(ItemDecoration decoration) {
        itemDecoration = decoration;
        // Offsets change where items sit, so a new decoration forces a fresh layout pass.
        requestLayout();
    }

    public ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setOnItemRecycledListener(OnItemRecycledListener listener) {
        itemRecycledListener = listener;
        // Attach events are ignored. The field is read at each detach, so passing null still
        // installs a listener, but one that does nothing.
        setOnItemStateChangeListener(new OnItemStateChangeListener() {
            @Override
            public void onItemAttached(ViewGroup parent, ViewHolder holder) {
            }

            @Override
            public void onItemDetached(ViewGroup parent, ViewHolder holder) {
                if (itemRecycledListener != null) {
                    itemRecycledListener.onItemRecycled(parent, holder);
                }
            }
        });
    }
}
