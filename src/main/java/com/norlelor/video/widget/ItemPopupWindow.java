/*
 * Shows one text popup, which takes no focus, placed relative to an anchor view. The same popup
 * and text view are reused for every hint. show measures the text, computes an offset from the
 * anchor's bottom-left corner, closes any hint still showing, and then opens the popup with
 * showAsDropDown.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlelor.video.widget.episode.Padding;

import java.lang.ref.WeakReference;

/**
 * A one-line hint shown above or below an item, e.g. an episode's name over the episode list.
 */
public class ItemPopupWindow {

    public enum VerticalPosition {
        DROPUP, DROPDOWN
    }

    /** The hint of one item. */
    public static class HintInfo {
        private final String hint;

        public HintInfo(String hint) {
            this.hint = hint;
        }

        public String getHint() {
            return hint;
        }
    }

    /** How hints look: the dimen of their vertical offset and the popup's animation style. */
    public static class HintStyle {
        /**
         * This is a resource id, not pixels; the constructors take a pixel offset, so a caller
         * must resolve the id first.
         */
        private final int offsetResId;
        private final int popupStyle;

        public HintStyle(int offsetResId, int popupStyle) {
            this.offsetResId = offsetResId;
            this.popupStyle = popupStyle;
        }

        public int getOffsetResId() {
            return offsetResId;
        }

        public int getPopupStyle() {
            return popupStyle;
        }
    }

    private final PopupWindow popup;
    private final TextView textView;
    private final int offsetY;

    /**
     * offsetY is a gap in pixels; a popupStyle of 0 keeps the platform's default animation.
     */
    public ItemPopupWindow(Context context, int offsetY, int popupStyle) {
        this.offsetY = offsetY;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        textView.setBackgroundColor(0xCC202830);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the popup is neither focusable nor touchable, focus and key events stay with the
        // view under the hint.
        popup.setFocusable(false);
        popup.setTouchable(false);
        if (popupStyle != 0) {
            popup.setAnimationStyle(popupStyle);
        }
    }

    /** Hints with the given padding around their text. */
    public ItemPopupWindow(Context context, Padding padding) {
        this(context, 0, 0);
        textView.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
    }

    /** Shows text centred over (DROPUP) or under (DROPDOWN) the anchor. */
    public void show(View anchor, String text, VerticalPosition position) {
        // A popup needs the anchor's window token, so an anchor that is not attached shows
        // nothing.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        textView.setText(text);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres horizontally: an anchor 200 wide and text 120 wide give x = 40, and text wider
        // than the anchor gives a negative x.
        int x = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        // Offsets count from the anchor's bottom. For DROPUP with anchor height 60, text height 30
        // and offsetY 10, y = -100, which leaves a 10-pixel gap above the anchor.
        int y = position == VerticalPosition.DROPDOWN ? offsetY
                : -(anchor.getHeight() + textView.getMeasuredHeight()) - offsetY;
        // showAsDropDown does nothing while the popup is already showing, so the popup is closed
        // first so that it can move.
        dismiss();
        popup.showAsDropDown(anchor, x, y, Gravity.START);
    }

    /** Shows text over the anchor, bottomY pixels from its top. */
    public void show(WeakReference<View> anchor, String text, int bottomY) {
        // If the anchor has been collected, nothing is shown.
        View view = anchor == null ? null : anchor.get();
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        textView.setText(text);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (view.getWidth() - textView.getMeasuredWidth()) / 2;
        dismiss();
        // The hint's bottom lands bottomY below the anchor's top: height 80, text 30 and bottomY
        // 20 give y = -90.
        popup.showAsDropDown(view, x, bottomY - view.getHeight() - textView.getMeasuredHeight(), Gravity.START);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
