/*
 * Finds the next focus inside a container with the framework's FocusFinder. When none is found and
 * the keep direction equals the search direction, the view that has focus now is returned so focus
 * stays put. Otherwise the search goes to the container's parent, or gives null when there is
 * none. One shared instance is used; it keeps no state.
 */
package com.norlelor.video.albumlist.widget;

import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Focus search of a container: the next view inside it, else, in the direction it keeps, the view
 * that has focus now, else the search of the container's parent.
 */
public class FocusHelper {
    public enum FocusDirection {
        /**
         * Ties each kept direction to the View constant it is compared with.
         */
        LEFT(View.FOCUS_LEFT), RIGHT(View.FOCUS_RIGHT), UP(View.FOCUS_UP), DOWN(View.FOCUS_DOWN);

        final int viewDirection;

        FocusDirection(int viewDirection) {
            this.viewDirection = viewDirection;
        }
    }

    private static final FocusHelper INSTANCE = new FocusHelper();

    public static FocusHelper getInstance() {
        return INSTANCE;
    }

    public View findNextFocus(ViewGroup root, View focused, int direction, FocusDirection keep) {
        View next = FocusFinder.getInstance().findNextFocus(root, focused, direction);
        if (next != null) {
            return next;
        }
        if (keep != null && keep.viewDirection == direction) {
            return focused;
        }
        ViewParent parent = root.getParent();
        return parent != null ? parent.focusSearch(focused, direction) : null;
    }
}
