/*
 * Defines how a list card binder and its BlocksView cooperate, and bridges the view's callbacks to
 * an action policy. PositionQuery lets a binder read the visible position range and move focus.
 * ScrollAdapter, itself a ListCardBinder, exposes the list adapter, the action policy and the
 * single ActionListener, plus selection, focus, activity and scrolling state. ActionListener keeps
 * no state besides its policy and relays each scroll, layout, focus, click, item attach, border
 * and focus-loss callback with the same arguments.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.binder.list.ListCardBinder;

public class ScrollControl {
    /**
     * Handed to an adapter through setPositionQuery, so the adapter can ask for the first and last
     * visible positions and move focus with or without smooth scrolling.
     */
    public interface PositionQuery {
        int findFirstVisibleItemPosition();
        int findLastVisibleItemPosition();
        void setFocusPosition(int position, boolean smooth);
    }

    /**
     * getListAdapter and getActionListener return the adapter and the listener that are registered
     * on the BlocksView.
     */
    public interface ScrollAdapter extends ListCardBinder {
        int getItemCount();
        void setPositionQuery(PositionQuery query);
        void setEnabled(boolean enable);
        boolean isEnabled();
        boolean isReady();

        BlocksView.Adapter getListAdapter();

        ActionPolicy getActionPolicy();

        /** The one listener of the list view's events. */
        ActionListener getActionListener();

        int getSelectedIndex();

        int getFocusPosition();

        boolean isSelect();

        void setSelect(boolean isSelect);

        boolean checkState();

        void setActive(boolean active);

        boolean isScrolling();

        boolean isShowFully();
    }

    /**
     * Hands each event of a list view to one action policy.
     */
    public static class ActionListener extends BlocksView.OnScrollListener implements
            View.OnAttachStateChangeListener,
            BlocksView.OnFirstLayoutListener,
            BlocksView.OnFocusPositionChangedListener,
            BlocksView.OnItemClickListener,
            BlocksView.OnItemFocusChangedListener,
            BlocksView.OnItemStateChangeListener,
            BlocksView.OnLayoutFinishedListener,
            BlocksView.OnMoveToTheBorderListener,
            BlocksView.OnFocusLostListener {
        /**
         * Fixed at construction and shared by every relayed callback, so a null policy fails on
         * the first event.
         */
        private final ActionPolicy policy;

        public ActionListener(ActionPolicy policy) {
            this.policy = policy;
        }

        @Override
        public void onScrollStart(ViewGroup parent) {
            policy.onScrollStart(parent);
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            policy.onScrollStop(parent);
        }

        @Override
        public void onScroll(ViewGroup parent, int scrollPos) {
            policy.onScroll(parent, scrollPos);
        }

        /**
         * Window attach and detach reach no policy method; only the BlocksView callbacks are
         * relayed.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }

        @Override
        public void onFirstLayout(ViewGroup parent) {
            policy.onFirstLayout(parent);
        }

        @Override
        public void onLayoutFinished(ViewGroup parent) {
            policy.onLayoutFinished(parent);
        }

        @Override
        public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
            policy.onFocusPositionChanged(parent, position, hasFocus);
        }

        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            policy.onItemClick(parent, holder);
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
            policy.onItemFocusChanged(parent, holder, hasFocus);
        }

        @Override
        public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
            policy.onItemAttached(parent, holder);
        }

        @Override
        public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
            policy.onItemDetached(parent, holder);
        }

        @Override
        public void onMoveToTheBorder(ViewGroup parent, View view, int direction) {
            policy.onMoveToTheBorder(parent, view, direction);
        }

        @Override
        public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
            policy.onFocusLost(parent, holder);
        }
    }
}
