/*
 * Gives callers one object they can register with BlocksView for many listener interfaces at once,
 * holding the adapter through WeakHolder so subclasses read it with get(). Every callback is empty
 * except two: onFocusSearch returns null and onMoveToTheBorder plays a border animation.
 * Subclasses override only the events they need and call super where they want to keep that
 * behaviour.
 */
package com.norlelor.video.app.epg.ui.search.policy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.WeakHolder;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

/**
 * Base BlocksView listener; callbacks do nothing by default.
 */
public class BaseBlocksListener<T extends BlocksView.Adapter> extends WeakHolder<T>
        implements View.OnAttachStateChangeListener,
        BlocksView.OnFirstLayoutListener,
        BlocksView.OnFocusPositionChangedListener,
        BlocksView.OnItemClickListener,
        BlocksView.OnItemFocusChangedListener,
        BlocksView.OnItemStateChangeListener,
        BlocksView.OnLayoutFinishedListener,
        BlocksView.OnMoveToTheBorderListener,
        BlocksView.OnFocusSearchListener,
        BlocksView.OnFocusLostListener,
        BlocksView.OnItemAnimatorFinishListener {

    /**
     * Passes the adapter to WeakHolder, from which subclasses read it with get().
     */
    public BaseBlocksListener(T t) {
        super(t);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @Override
    public void onFirstLayout(ViewGroup parent) {

    }

    @Override
    public void onLayoutFinished(ViewGroup parent) {

    }

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {

    }

    @Override
    public View onFocusSearch(ViewGroup parent, View focused, View child, int direction) {
        // Returns null, proposing no view of its own for the focus move.
        return null;
    }

    @Override
    public void onItemAnimatorFinished(ViewGroup parent) {

    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {

    }

    @Override
    public void onMoveToTheBorder(ViewGroup parent, View view, int direction) {
        // Animates the view that hit the edge, in the direction it was pushed, with the fixed
        // arguments shown; a subclass that overrides without calling super loses this effect.
        FocusAnimUtils.animateBorder(parent.getContext(), view, direction, 500L, 3.0f, 4.0f);
    }
}
