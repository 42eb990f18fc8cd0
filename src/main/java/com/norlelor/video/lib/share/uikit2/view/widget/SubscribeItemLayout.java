/*
 * Vertical, horizontally centred container that stays focusable itself but lets its children take
 * focus first. It tells its own focus-change listener whenever a child gains focus, and it draws
 * the focused child above its siblings without reordering them.
 */
package com.norlelor.video.lib.share.uikit2.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class SubscribeItemLayout extends LinearLayout {
    public SubscribeItemLayout(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setClipChildren(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Without this, getChildDrawingOrder below is never consulted.
        setChildrenDrawingOrderEnabled(true);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        OnFocusChangeListener listener = getOnFocusChangeListener();
        if (listener != null) {
            listener.onFocusChange(this, true);
        }
    }

    /**
     * This only invalidates, so child indices stay fixed and the draw order comes solely from
     * getChildDrawingOrder.
     */
    @Override
    public void bringChildToFront(View child) {
        // do not change children drawing order
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // draw the focused child last so it stays on top
        if (hasFocus() && !isFocused()) {
            int focusedIndex = indexOfChild(getFocusedChild());
            if (i == childCount - 1) {
                return focusedIndex;
            }
            // With 3 children and child 0 focused, i = 0, 1, 2 map to 1, 2, 0, so the focused
            // child is drawn last.
            return i >= focusedIndex ? i + 1 : i;
        }
        return i;
    }
}
