/*
 * Handles focus changes on the keyword suggestion list. The focused item is scaled up, marked as
 * the adapter's selected position and the list refreshed, and a suggestion pingback is scheduled.
 * Each new focus cancels any pending pingback and posts a fresh one 500 ms later, so only an item
 * that keeps focus that long is reported. The remaining overrides only call the base class.
 */
package com.norlelor.video.app.epg.ui.search.policy;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.adapter.SearchKeywordAdapter;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.pingback.SearchPingbackHelper;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

/**
 * BlocksView listener for Item Focus.
 */
public class DelayedFocusPolicy extends BaseBlocksListener<SearchKeywordAdapter> {
    /**
     * Created with new Handler(), so it posts to the looper of the constructing thread, which must
     * have one.
     */
    private Handler handler;

    public DelayedFocusPolicy(SearchKeywordAdapter it) {
        super(it);
        handler = new Handler();
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
        super.onFocusLost(parent, holder);
    }

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
        super.onItemClick(parent, holder);
    }

    @Override
    public void onItemFocusChanged(final ViewGroup parent, final BlocksView.ViewHolder holder, boolean hasFocus) {
        super.onItemFocusChanged(parent, holder, hasFocus);
        SearchKeywordAdapter it = get();
        if (it != null) {
            // The scale factor comes from the adapter per view type, and the 300 ms animation runs
            // both when focus is gained and when it is lost.
            final float focusScale = it.getFocusScale(holder.getItemViewType());
            FocusAnimUtils.animateFocusScale(holder.itemView, hasFocus, focusScale, 300);
            // Only gaining focus changes the selection; losing focus just reverses the scale,
            // leaving the selected position and any pending pingback in place.
            if (hasFocus) {
                it.setSelectedPosition(holder.getLayoutPosition());
                it.notifyDataSetUpdate();
                notifySelectedItem(holder, it);
            }
        }
    }

    private void notifySelectedItem(BlocksView.ViewHolder holder, SearchKeywordAdapter adapter) {
        final int position = holder.getLayoutPosition();
        // The pingback reports the adapter's inner index, while the item lookup below still uses
        // the layout position.
        final int innerPos = adapter.toPosition(position);

        Object obj = adapter.itemAt(position);
        // Items that are not SearchItem schedule no pingback, and they do not cancel one already
        // pending.
        if (obj instanceof SearchItem) {
            postDelayedSelect(innerPos, (SearchItem) obj);
        }
    }

    private void postDelayedSelect(final int position, final SearchItem item) {
        // Passing null clears every pending callback, so moving focus across three items within
        // 500 ms sends one pingback, for the last item.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // position and item are captured when focus arrives, so later list changes do not
                // alter what is reported.
                SearchPingbackHelper.sendSuggestClickPingback(position, item);
            }
        }, 500);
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
