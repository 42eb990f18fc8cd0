/*
 * Edits the view's existing MarginLayoutParams in place and sets them back. It then sizes the text
 * when the view is a TextView.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes a view laid out with margins: width, height, the four margins and, for a text view, the
 * text size in pixels. A value given as -1 is left as it is.
 */
public class MarginHelper {
    public static void setMargins(View view, int width, int height, int left, int top, int right, int bottom, int textSize) {
        // A null view, a view without layout params, or params from a parent without margin
        // support leaves the view untouched, text size included.
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        // Because MATCH_PARENT is also -1, it cannot be set through this method, while
        // WRAP_CONTENT (-2) can.
        if (width != -1) {
            mlp.width = width;
        }
        if (height != -1) {
            mlp.height = height;
        }
        if (left != -1) {
            mlp.leftMargin = left;
        }
        if (top != -1) {
            mlp.topMargin = top;
        }
        if (right != -1) {
            mlp.rightMargin = right;
        }
        if (bottom != -1) {
            mlp.bottomMargin = bottom;
        }
        // Setting the params back makes the view request a new layout; changing the fields alone
        // would not.
        view.setLayoutParams(mlp);
        if (textSize != -1 && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
