/*
 * Chooses which drawable to show from the item's focus and which drawables it has, then draws it
 * in the content rectangle. The string fields and the scale, clip and padding values are kept and
 * copied but are not used by draw. The setters invalidate so changes show on the next draw.
 */
package com.norlelor.cloudui.block;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * An image block: its drawable, a focused one shown while the item has focus, and a default one
 * shown while it has no drawable (for example before a picture has loaded).
 */
public class CuteImage extends Cute {
    private Drawable drawable;
    private Drawable focusDrawable;
    private Drawable defaultDrawable;
    private String drawableStr;
    private String focusDrawableStr;
    private String defaultDrawableStr;
    private int scaleType;
    private int clipType;
    private int clipPadding;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        // Identity check: setting the same drawable again does not redraw.
        if (this.drawable != drawable) {
            this.drawable = drawable;
            invalidate();
        }
    }

    public Drawable getFocusDrawable() {
        return focusDrawable;
    }

    public void setFocusDrawable(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable;
        invalidate();
    }

    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        invalidate();
    }

    /** Shows the bitmap (null clears the drawable). */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            setDrawable(null);
        } else {
            // With no item view the BitmapDrawable is made with null resources.
            setDrawable(new BitmapDrawable(getCloudView() == null ? null : getCloudView().getResources(), bitmap));
        }
    }

    /** Shows the drawable resource of the item view's context. */
    public void setResourceId(int resId) {
        // Does nothing until the block has an item view, because the resource comes from that
        // view's context.
        if (getCloudView() != null) {
            setDrawable(getCloudView().getContext().getDrawable(resId));
        }
    }

    public String getDrawableStr() {
        return drawableStr;
    }

    public String getFocusDrawableStr() {
        return focusDrawableStr;
    }

    public String getDefaultDrawableStr() {
        return defaultDrawableStr;
    }

    public void setDrawableStr(String s) {
        drawableStr = s;
    }

    public void setFocusDrawableStr(String s) {
        focusDrawableStr = s;
    }

    public void setDefaultDrawableStr(String s) {
        defaultDrawableStr = s;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    public void setClipPadding(int clipPadding) {
        this.clipPadding = clipPadding;
    }

    /** The drawable shown now. */
    public Drawable getShownDrawable() {
        // Precedence is focus drawable while the item is focused, then the drawable, then the
        // default. For example, an unfocused item with no drawable yet shows the default.
        if (getCloudView() != null && getCloudView().isFocused() && focusDrawable != null) {
            return focusDrawable;
        }
        return drawable != null ? drawable : defaultDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        Drawable d = getShownDrawable();
        if (d == null) {
            return;
        }
        Rect r = getContentRect();
        // An empty or inverted rectangle, from a 0 by 0 item or oversized paddings, is skipped.
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        d.setBounds(r);
        // Passing the view's drawable state lets a state list drawable pick the entry that
        // matches, for example pressed or focused.
        d.setState(getCloudView().getDrawableState());
        d.draw(canvas);
    }

    @Override
    public void suck(Cute cute) {
        super.suck(cute);
        CuteImage image = (CuteImage) cute;
        // The drawables are copied by reference, so the copy and the template share the same
        // drawable objects.
        drawable = image.drawable;
        focusDrawable = image.focusDrawable;
        defaultDrawable = image.defaultDrawable;
        drawableStr = image.drawableStr;
        focusDrawableStr = image.focusDrawableStr;
        defaultDrawableStr = image.defaultDrawableStr;
        scaleType = image.scaleType;
        clipType = image.clipType;
        clipPadding = image.clipPadding;
    }
}
