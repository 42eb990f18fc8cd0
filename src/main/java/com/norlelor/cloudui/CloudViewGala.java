/*
 * cuteArray keeps the blocks in style order, which getChildAt and recycle use. drawOrder is a copy
 * sorted by z order, which onDraw uses. setStyleByName passes this view and the style's template
 * blocks to CuteHelper and installs what it returns. Any change to the blocks or to the view's
 * drawable state invalidates the view, so the next draw reflects it. After recycle the view has no
 * blocks and draws nothing until a style or block array is set again.
 */
package com.norlelor.cloudui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.utils.CuteStyleCache;

import java.util.Arrays;
import java.util.Comparator;

/**
 * An item view drawn from blocks (images, texts and a background) that an item style describes:
 * setStyleByName takes the style's blocks from CuteStyleCache, and onDraw draws them in z order.
 */
public class CloudViewGala extends View {
    private Cute[] cuteArray;
    private Cute[] drawOrder;
    private CuteBg cuteBg;
    private String styleName;

    public CloudViewGala(Context context) {
        super(context);
    }

    public CloudViewGala(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudViewGala(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds the blocks of the named style; an unknown style leaves the view without blocks. */
    public void setStyleByName(String name) {
        styleName = name;
        // The background of the previous style is dropped first, so it cannot outlive a style
        // change.
        cuteBg = null;
        setCuteArray(CuteHelper.createCutes(this, CuteStyleCache.get(name)));
    }

    public String getStyleName() {
        return styleName;
    }

    public Cute[] getCuteArray() {
        return cuteArray;
    }

    /**
     * Sets the blocks and rebuilds the draw order. Null clears both arrays.
     */
    public void setCuteArray(Cute[] cutes) {
        cuteArray = cutes;
        if (cutes == null) {
            drawOrder = null;
        } else {
            // The sort works on a copy so cuteArray keeps style order. Arrays.sort on objects is
            // stable, so blocks with equal z order keep their array order. A null entry counts as
            // z order 0. For example, blocks with z 2, 0, 1 draw as 0, 1, 2, and later blocks
            // paint over earlier ones.
            drawOrder = Arrays.copyOf(cutes, cutes.length);
            Arrays.sort(drawOrder, new Comparator<Cute>() {
                @Override
                public int compare(Cute a, Cute b) {
                    return (a == null ? 0 : a.getZOrder()) - (b == null ? 0 : b.getZOrder());
                }
            });
        }
        invalidate();
    }

    public CuteBg getCuteBg() {
        return cuteBg;
    }

    public void setCuteBg(CuteBg bg) {
        cuteBg = bg;
    }

    /** The block with this id, or null. */
    public Cute getChildAt(String id) {
        // Searches in style order, so with duplicate ids the first match wins; a null id or no
        // blocks gives null.
        if (cuteArray != null && id != null) {
            for (Cute c : cuteArray) {
                if (c != null && id.equals(c.getId())) {
                    return c;
                }
            }
        }
        return null;
    }

    public CuteImage getCuteImage(String id) {
        Cute c = getChildAt(id);
        // A block that has the id but another type gives null, as does a missing one.
        return c instanceof CuteImage ? (CuteImage) c : null;
    }

    public CuteText getCuteText(String id) {
        Cute c = getChildAt(id);
        return c instanceof CuteText ? (CuteText) c : null;
    }

    public int getItemWidth() {
        return getWidth();
    }

    public int getItemHeight() {
        return getHeight();
    }

    /** Gives the blocks back to their pools; the view has none until the next style. */
    public void recycle() {
        CuteHelper.recycle(cuteArray);
        cuteArray = null;
        drawOrder = null;
        cuteBg = null;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Blocks choose their focus drawables and colours from the view's state when they draw, so
        // a state change has to trigger a redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawOrder is read once into a local, so the loop keeps using one array even if the field
        // is replaced.
        Cute[] order = drawOrder;
        if (order != null) {
            for (Cute c : order) {
                if (c != null) {
                    c.draw(canvas);
                }
            }
        }
    }
}
