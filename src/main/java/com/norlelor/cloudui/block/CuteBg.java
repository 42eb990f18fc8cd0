/*
 * Draws a padded background drawable for a block inside its cloud view, choosing a focused or
 * enabled variant from the view's focus. Padding setters store a value and call invalidate only
 * when it changes. getBackgroundDrawable refreshes the cached focused and enabled variants as a
 * side effect. When the chosen cache is null, draw resolves the drawable against the view's
 * current drawable state instead. suck copies every field from another CuteBg, which is how the
 * pool fills and resets instances.
 */
package com.norlelor.cloudui.block;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.norlelor.cloudui.utils.CuteUtils;

/**
 * 背景云图
 */
public class CuteBg extends Cute {

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public void setPaddingLeft(int paddingLeft) {
        if (this.paddingLeft != paddingLeft) {
            this.paddingLeft = paddingLeft;
            invalidate();
        }
    }

    public void setPaddingTop(int paddingTop) {
        if (this.paddingTop != paddingTop) {
            this.paddingTop = paddingTop;
            invalidate();
        }
    }

    public void setPaddingRight(int paddingRight) {
        if (this.paddingRight != paddingRight) {
            this.paddingRight = paddingRight;
            invalidate();
        }
    }

    public void setPaddingBottom(int paddingBottom) {
        if (this.paddingBottom != paddingBottom) {
            this.paddingBottom = paddingBottom;
            invalidate();
        }
    }

    private Drawable backgroundDrawable;
    private Drawable focusedDrawable;
    private Drawable enabledDrawable;
    private String backgroundStr;

    public String getBackgroundStr() {
        return backgroundStr;
    }

    public void setBackgroundStr(String backgroundStr) {
        this.backgroundStr = backgroundStr;
    }

    public Drawable getBackgroundDrawable() {
        // Caches the variants resolved for the focused and enabled states, and draw reads these
        // caches.
        focusedDrawable = CuteUtils.getStateDrawable(backgroundDrawable, new int[]{android.R.attr.state_focused});
        enabledDrawable = CuteUtils.getStateDrawable(backgroundDrawable, new int[]{android.R.attr.state_enabled});
        return backgroundDrawable;
    }

    public void setBackground(Drawable background) {
        this.backgroundDrawable = background;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until a cloud view is set, since the item size and focus come from it.
        if (getCloudView() != null) {
            int paddingLeft = this.paddingLeft;
            int paddingTop = this.paddingTop;
            // Bounds are inset from the item size. For an item 200 wide and 80 high with every
            // padding 10, the drawable covers (10, 10) to (190, 70).
            int right = getCloudView().getItemWidth() - paddingRight;
            int bottom = getCloudView().getItemHeight() - paddingBottom;
            if (getCloudView().isFocused()) {
                drawBackground(canvas, paddingLeft, paddingTop, right, bottom, focusedDrawable);
            } else {
                drawBackground(canvas, paddingLeft, paddingTop, right, bottom, enabledDrawable);
            }
        }
    }

    private void drawBackground(Canvas canvas, int paddingLeft, int paddingTop, int right, int bottom, Drawable background) {
        if (background == null) {
            // Calling getBackgroundDrawable here also fills both caches, so later draws can use
            // them directly.
            background = CuteUtils.getStateDrawable(getBackgroundDrawable(), getCloudView().getDrawableState());
        }
        if (background != null) {
            background.setBounds(paddingLeft, paddingTop, right, bottom);
            background.draw(canvas);
        }
    }

    @Override
    public void suck(Cute cute) {
        // The argument must be a CuteBg, or the cast throws ClassCastException.
        CuteBg bg = (CuteBg) cute;
        this.paddingLeft = bg.paddingLeft;
        this.paddingTop = bg.paddingTop;
        this.paddingRight = bg.paddingRight;
        this.paddingBottom = bg.paddingBottom;
        this.backgroundStr = bg.backgroundStr;
        this.backgroundDrawable = bg.backgroundDrawable;
        clearDrawable(this.backgroundDrawable);

        this.focusedDrawable = bg.focusedDrawable;
        clearDrawable(this.focusedDrawable);

        this.enabledDrawable = bg.enabledDrawable;
        clearDrawable(this.enabledDrawable);

        // Runs after this class's own fields are copied.
        super.suck(cute);
    }
}
