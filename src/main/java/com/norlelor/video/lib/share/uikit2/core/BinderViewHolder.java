/*
 * List view holder that pairs one item view with its presenter and drives the view's ItemLifecycle
 * callbacks in order: bind, then show and hide any number of times, then unbind. A view that does
 * not implement ItemLifecycle still stores the presenter but receives no callbacks.
 */
package com.norlelor.video.lib.share.uikit2.core;

import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;

/**
 * Holds one item view and the presenter bound to it, and passes bind, show, hide and unbind on
 * to a view that follows the item lifecycle.
 */
public class BinderViewHolder<P, V extends View> extends BlocksView.ViewHolder {
    private P presenter;
    /**
     * Guards show and hide so each fires once per change of state; it stays false for views
     * without a lifecycle.
     */
    private boolean shown;

    public BinderViewHolder(V view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) itemView;
    }

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    private ItemLifecycle<P> lifecycle() {
        return itemView instanceof ItemLifecycle ? (ItemLifecycle<P>) itemView : null;
    }

    public void bind(P p) {
        // Binding a different presenter unbinds the old one first, hiding it if it is shown;
        // binding the same presenter again calls onBind again without an unbind.
        if (presenter != null && presenter != p) {
            unbind();
        }
        presenter = p;
        if (lifecycle() != null) {
            lifecycle().onBind(p);
        }
    }

    public void show() {
        if (presenter != null && !shown && lifecycle() != null) {
            shown = true;
            lifecycle().onShow(presenter);
        }
    }

    public void hide() {
        if (presenter != null && shown && lifecycle() != null) {
            shown = false;
            lifecycle().onHide(presenter);
        }
    }

    public void unbind() {
        if (presenter != null) {
            // Hide runs first, so a shown view always gets onHide before onUnbind.
            hide();
            if (lifecycle() != null) {
                lifecycle().onUnbind(presenter);
            }
            presenter = null;
        }
    }
}
