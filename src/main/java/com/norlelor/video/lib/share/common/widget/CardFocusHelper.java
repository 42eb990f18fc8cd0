/*
 * Keeps one helper per activity in a static weak map filled by the constructor, so static calls
 * from any view find the helper of that view's activity. onFocusChanged finds the activity from
 * the view's context and, when the mode is not 0, places the frame over the focused view in window
 * coordinates or hides it. hideFocus hides the frame directly. release takes the helper out of the
 * map and drops the frame, which is held weakly throughout.
 */
package com.norlelor.video.lib.share.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Moves a screen's focus frame (a view of the screen's layout) over the item that has focus, and
 * hides it when focus leaves the items. One helper per screen.
 */
public class CardFocusHelper {
    /**
     * Weak keys let a destroyed activity and its entry be collected. A second helper made for the
     * same activity replaces the first.
     */
    private static final Map<Activity, CardFocusHelper> HELPERS = new WeakHashMap<Activity, CardFocusHelper>();

    private WeakReference<View> focusView;
    private int focusMode;
    private int topMargin;
    private int topOffset;

    public CardFocusHelper(View focusView) {
        this.focusView = new WeakReference<View>(focusView);
        Activity activity = focusView != null ? activityOf(focusView.getContext()) : null;
        if (activity != null) {
            HELPERS.put(activity, this);
        }
        // The frame starts invisible until a focused view is framed.
        hide();
    }

    private View frame() {
        return focusView != null ? focusView.get() : null;
    }

    private static Activity activityOf(Context context) {
        // Unwraps wrapper contexts until it reaches an Activity; a chain with no Activity yields
        // null, and then there is no helper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The frame follows the focused view when the mode is not 0. */
    public void setFocusMode(int mode) {
        this.focusMode = mode;
    }

    /** Focus above this margin is not framed (the screen's title area). */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /** Shifts the frame up by the list's offset in the screen. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public static void onFocusChanged(View view, boolean hasFocus) {
        CardFocusHelper helper = view != null ? HELPERS.get(activityOf(view.getContext())) : null;
        if (helper != null) {
            helper.update(view, hasFocus);
        }
    }

    public static void hideFocus(Activity activity) {
        CardFocusHelper helper = HELPERS.get(activity);
        if (helper != null) {
            helper.hide();
        }
    }

    private void update(View view, boolean hasFocus) {
        View focusView = frame();
        // Mode 0, the default, turns following off entirely: the frame is then neither moved nor
        // hidden here.
        if (focusView == null || focusMode == 0) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // A focus loss, or a focused view whose top lies above topMargin in the window, hides the
        // frame. E.g. with topMargin 120, a view at y 80 hides it and a view at y 200 is framed.
        if (!hasFocus || location[1] < topMargin) {
            hide();
            return;
        }
        int[] parent = new int[2];
        ((View) focusView.getParent()).getLocationInWindow(parent);
        focusView.setX(location[0] - parent[0]);
        focusView.setY(location[1] - parent[1] - topOffset);
        // The frame takes the focused view's size; requestLayout applies the changed layout
        // params.
        focusView.getLayoutParams().width = view.getWidth();
        focusView.getLayoutParams().height = view.getHeight();
        focusView.requestLayout();
        focusView.setVisibility(View.VISIBLE);
    }

    private void hide() {
        View focusView = frame();
        if (focusView != null) {
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    public void release() {
        // Removes every entry whose value is this helper, through the map's values view.
        HELPERS.values().remove(this);
        focusView = null;
    }

    /**
     * A view on the focused line, with its card line and page line; instances are reused.
     */
    public static class ItemInfo {
        public View view;
        public int cardLine;
        public int pageLine;
        public int position;
        public boolean focused;

        /**
         * Makes a new instance on every call; nothing is pooled here.
         */
        public static ItemInfo obtain() {
            return new ItemInfo();
        }
    }
}
