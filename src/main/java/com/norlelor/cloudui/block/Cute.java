/*
 * Holds the style values for one block: id, type, z order, size, margins, paddings, gravity and
 * visibility. The setters that affect layout call invalidate, which redraws the item view the
 * block is attached to, if any. getContentRect turns those values and the item's size into the
 * rectangle subclasses draw in. suck copies a template's values into a block so that many views
 * can share one style.
 */
package com.norlelor.cloudui.block;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.norlelor.cloudui.CloudViewGala;

/**
 * One block of a cloud item view: an id and type from its style, a z order, a size, margins and
 * paddings, a gravity (Android's) inside the item and a visibility (1 shows it). It draws itself
 * into the item view it belongs to.
 */
public class Cute {
    private String id;
    private String type;
    private int zOrder;
    private int width;
    private int height;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int gravity;
    /**
     * Starts at 1, so a new block is visible.
     */
    private int visible = 1;
    private CloudViewGala cloudView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Width, height and visibility redraw only when the value changes; the margin, padding and
        // gravity setters always redraw.
        if (this.width != width) {
            this.width = width;
            invalidate();
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        if (this.height != height) {
            this.height = height;
            invalidate();
        }
    }

    public void setMarginLeft(int margin) {
        marginLeft = margin;
        invalidate();
    }

    public void setMarginTop(int margin) {
        marginTop = margin;
        invalidate();
    }

    public void setMarginRight(int margin) {
        marginRight = margin;
        invalidate();
    }

    public void setMarginBottom(int margin) {
        marginBottom = margin;
        invalidate();
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setPaddingLeft(int padding) {
        paddingLeft = padding;
        invalidate();
    }

    public void setPaddingTop(int padding) {
        paddingTop = padding;
        invalidate();
    }

    public void setPaddingRight(int padding) {
        paddingRight = padding;
        invalidate();
    }

    public void setPaddingBottom(int padding) {
        paddingBottom = padding;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public int getVisible() {
        return visible;
    }

    /** 1 shows the block; any other value hides it. */
    public void setVisible(int visible) {
        if (this.visible != visible) {
            this.visible = visible;
            invalidate();
        }
    }

    public boolean isVisible() {
        return visible == 1;
    }

    public CloudViewGala getCloudView() {
        return cloudView;
    }

    public void setCloudView(CloudViewGala cloudView) {
        this.cloudView = cloudView;
    }

    public void invalidate() {
        // With no item view attached, the new value is only stored and shows on the next draw.
        if (cloudView != null) {
            cloudView.invalidate();
        }
    }

    /** Detaches a drawable shared from a template from the view it was drawn in. */
    protected void clearDrawable(Drawable drawable) {
        if (drawable != null) {
            // A null callback stops the drawable from invalidating the view it was last drawn in.
            drawable.setCallback(null);
        }
    }

    /**
     * The rectangle the block takes in its item: its size (or what the margins leave), placed by
     * the margins and the gravity; the paddings are taken off inside.
     */
    public Rect getContentRect() {
        // With no item view the item counts as 0 by 0, so a block without a fixed size gets a
        // negative size from its margins and draws nothing.
        int itemWidth = cloudView == null ? 0 : cloudView.getItemWidth();
        int itemHeight = cloudView == null ? 0 : cloudView.getItemHeight();
        // A width or height of 0 or less means fill what the margins leave. For example, a 200
        // wide item with margins 10 and 10 gives w = 180.
        int w = width > 0 ? width : itemWidth - marginLeft - marginRight;
        int h = height > 0 ? height : itemHeight - marginTop - marginBottom;
        int left = marginLeft;
        int top = marginTop;
        int hg = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Only RIGHT and CENTER_HORIZONTAL move the block; any other horizontal gravity keeps it
        // at marginLeft. With RIGHT, an item of 200, marginRight 10 and w 50 gives left = 140.
        if (hg == Gravity.RIGHT) {
            left = itemWidth - marginRight - w;
        } else if (hg == Gravity.CENTER_HORIZONTAL) {
            // Centres first, then shifts by the margin difference. An item of 200, w 50,
            // marginLeft 10 and marginRight 0 gives left = 75 + 10 = 85.
            left = (itemWidth - w) / 2 + marginLeft - marginRight;
        }
        if (vg == Gravity.BOTTOM) {
            top = itemHeight - marginBottom - h;
        } else if (vg == Gravity.CENTER_VERTICAL) {
            top = (itemHeight - h) / 2 + marginTop - marginBottom;
        }
        // The paddings shrink the rectangle from each side. If they exceed the size, the width or
        // height comes out zero or negative, and the subclasses skip drawing.
        return new Rect(left + paddingLeft, top + paddingTop, left + w - paddingRight, top + h - paddingBottom);
    }

    /**
     * The base block draws nothing; image and text blocks override this.
     */
    public void draw(Canvas canvas) {
    }

    /** Takes the style of the template: every field but the item view. */
    public void suck(Cute cute) {
        id = cute.id;
        type = cute.type;
        zOrder = cute.zOrder;
        width = cute.width;
        height = cute.height;
        marginLeft = cute.marginLeft;
        marginTop = cute.marginTop;
        marginRight = cute.marginRight;
        marginBottom = cute.marginBottom;
        paddingLeft = cute.paddingLeft;
        paddingTop = cute.paddingTop;
        paddingRight = cute.paddingRight;
        paddingBottom = cute.paddingBottom;
        gravity = cute.gravity;
        // cloudView is not copied, so the copy keeps its own item view and must have one set
        // before it can redraw.
        visible = cute.visible;
    }
}
