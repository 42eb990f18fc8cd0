package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.video.lib.share.uikit2.binder.list.ListCardBinder;

/**
 * Holds the contracts between a list card binder and the view that reports its visible range.
 */
public class ScrollControl {
    public interface PositionQuery {
        int findFirstVisibleItemPosition();
        int findLastVisibleItemPosition();
        void setFocusPosition(int position, boolean smooth);
    }

    /**
     * A card binder that also reports its item count, can be enabled or disabled, and takes a
     * position query for scrolling.
     */
    public interface ScrollAdapter extends ListCardBinder {
        int getItemCount();
        void setPositionQuery(PositionQuery query);
        void setEnabled(boolean enable);
        boolean isEnabled();
        boolean isReady();
    }
}
