/*
 * Extends the block list with two behaviours: a divider drawn under each attached item after the
 * children are drawn, and a focus search that can keep focus inside the list for chosen
 * directions. The divider comes from an ItemDivider callback for each position and is sized by
 * dividerWidth. The focus rule combines the directions mask with a walk up the parent chain.
 */
package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * The album list widgets' ListView: a vertical RecyclerView.
 */
public class ListView extends RecyclerView {
    public ListView(Context context) {
        this(context, null);
    }

    public ListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ItemDivider itemDivider;
    /**
     * Zero or less means the divider spans the whole item width.
     */
    private int dividerWidth;
    private int backgroundWidth;
    private int focusLeaveForbidden;
    private int shakeForbidden;

    /** The line drawn under an item, or null for none. */
    public abstract static class ItemDivider {
        public abstract Drawable getItemDivider(int position, RecyclerView parent);
    }

    public void setItemDivider(ItemDivider divider) {
        itemDivider = divider;
        setWillNotDraw(false);
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    public void setBackgroundWidth(int width) {
        backgroundWidth = width;
    }

    /** Directions (View.FOCUS_*) in which focus may not leave the list. */
    public void setFocusLeaveForbidden(int directions) {
        focusLeaveForbidden = directions;
    }

    public void setShakeForbidden(int directions) {
        shakeForbidden = directions;
    }

    /**
     * When direction is forbidden and the candidate lies outside the list, the current view is
     * returned so focus stays put; a null candidate is passed through unchanged. The mask test
     * needs every bit of direction set, e.g. mask FOCUS_DOWN (130) with direction 130 gives 130 &
     * 130 == 130, so focus is held.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (focusLeaveForbidden != 0 && (focusLeaveForbidden & direction) == direction && next != null && !isInList(next)) {
            return focused;
        }
        return next;
    }

    /**
     * Walks up the parent chain and returns true only when this list is an ancestor of v.
     */
    private boolean isInList(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemDivider == null) {
            return;
        }
        for (int i = getFirstAttachedPosition(); i >= 0 && i <= getLastAttachedPosition(); i++) {
            View v = getViewByPosition(i);
            Drawable d = v == null ? null : itemDivider.getItemDivider(i, this);
            if (d != null) {
                // Example: for an item 300 wide with dividerWidth 200, left = item left + 50,
                // which centres the line. The height is the drawable's intrinsic height, but at
                // least 1 px, since a drawable with no intrinsic height reports -1.
                int w = dividerWidth > 0 ? dividerWidth : v.getWidth();
                int left = v.getLeft() + (v.getWidth() - w) / 2;
                d.setBounds(left, v.getBottom(), left + w, v.getBottom() + Math.max(1, d.getIntrinsicHeight()));
                d.draw(canvas);
            }
        }
    }
}
