/*
 * Base of list-event policies: every callback, from scroll and layout to item click, focus and
 * attach events, is an empty hook. A subclass overrides only the events it handles, and the rest
 * are ignored.
 */
package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;

import java.util.List;

/**
 * Reacts to the events of the list a page is shown in; every event does nothing unless a policy
 * overrides it.
 */
public abstract class ActionPolicy {

    public void onScrollStart(ViewGroup parent) {
    }

    public void onScrollStop(ViewGroup parent) {
    }

    public void onScroll(ViewGroup parent, int scrollPos) {
    }

    public void onFirstLayout(ViewGroup parent) {
    }

    public void onLayoutFinished(ViewGroup parent) {
    }

    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
    }

    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
    }

    public void onMoveToTheBorder(ViewGroup parent, View view, int direction) {
    }

    /**
     * By default no view (null) is proposed for the search from focused in the given direction.
     */
    public View onFocusSearch(ViewGroup parent, View focused, View child, int direction) {
        return null;
    }

    /**
     * The views of the line the focused view is in, for the focus frame; null when not known.
     */
    public List<CardFocusHelper.ItemInfo> getCurrentLineViews(View view, int position, boolean focused) {
        return null;
    }

    /**
     * Casts the parent to BlocksView, so a parent of any other kind throws ClassCastException; use
     * it only for policies attached to a BlocksView.
     */
    protected BlocksView getBlocksView(ViewGroup parent) {
        return (BlocksView) parent;
    }
}
