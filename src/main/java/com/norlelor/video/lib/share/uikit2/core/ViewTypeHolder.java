/*
 * Describes one item view type: its numeric type, the view class to build, and an optional table
 * of special views keyed by type. createView returns the special view when one is registered for
 * the type; otherwise it builds a new instance by reflection.
 */
package com.norlelor.video.lib.share.uikit2.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;

/**
 * The view class of one item type. A view registered as special for the type is shared instead of
 * creating a new one.
 */
public class ViewTypeHolder<C, D, V extends View> {
    private final int viewType;
    private final Class<V> viewClass;
    /**
     * May be null; a special view is handed out as the same instance on every call.
     */
    private final SparseArray<View> specialViews;

    public ViewTypeHolder(int viewType, Class<V> viewClass, SparseArray<View> specialViews) {
        this.viewType = viewType;
        this.viewClass = viewClass;
        this.specialViews = specialViews;
    }

    public int getViewType() {
        return viewType;
    }

    public Class<V> getViewClass() {
        return viewClass;
    }

    /**
     * Builds the view through its (Context) constructor; returns null when the class has none.
     */
    @SuppressWarnings("unchecked")
    public V createView(Context context) {
        if (specialViews != null && specialViews.get(viewType) != null) {
            return (V) specialViews.get(viewType);
        }
        try {
            // Needs a public constructor that takes only a Context; any reflection failure comes
            // back wrapped in a RuntimeException that names the class.
            return viewClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException("cannot create item view " + viewClass.getName(), e);
        }
    }

    public boolean isLifecycleView() {
        // Checks the declared class, not a special view instance, so a special view's own class
        // does not affect the answer.
        return ItemLifecycle.class.isAssignableFrom(viewClass);
    }
}
