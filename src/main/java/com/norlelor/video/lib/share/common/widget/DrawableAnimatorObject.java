/*
 * Wraps a Drawable so ObjectAnimator can drive its alpha and its horizontal and vertical scale
 * through ordinary setters. The base size is captured when the drawable is set. Each size or scale
 * setter rebuilds the bounds scaled about the centre of that size, and the alpha setter pushes a
 * 0–255 alpha; both invalidate the drawable. Keep preserves the setters that animators find by
 * property name through reflection.
 */
package com.norlelor.video.lib.share.common.widget;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.FloatProperty;
import android.util.Property;

@Keep
public class DrawableAnimatorObject {

    private static final String TAG = "DrawableAnimatorObject";

    private Drawable mDrawable;
    private int mWidth;
    private int mHeight;
    private float mAlpha = 1f;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    /**
     * Scratch objects reused on every update, so no allocation happens per animation frame.
     */
    private final RectF mBounds = new RectF();
    private final Rect mPadding = new Rect();
    private final Matrix mMatrix = new Matrix();

    /**
     * The base size comes from the drawable's current bounds when they are non-empty, otherwise
     * from its intrinsic size; a null drawable leaves the old size and bounds untouched.
     */
    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        if (mDrawable != null) {
            // No setter changes the padding, so it is always zero and the unscaled rect is simply
            // 0,0,width,height.
            mPadding.setEmpty();

            Rect bounds = mDrawable.getBounds();
            if (bounds.isEmpty()) {
                mWidth = mDrawable.getIntrinsicWidth();
                mHeight = mDrawable.getIntrinsicHeight();
            } else {
                mWidth = bounds.width();
                mHeight = bounds.height();
            }

            updateBounds();
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
        updateBounds();
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
        updateBounds();
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        updateAlpha();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
        updateBounds();
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
        updateBounds();
    }

    /**
     * Converts the 0..1 alpha to the drawable's 0..255 range by truncation, for example 0.7 gives
     * 178.
     */
    private void updateAlpha() {
        if (mDrawable != null) {
            mDrawable.setAlpha((int) (mAlpha * 255));
            mDrawable.invalidateSelf();
        }
    }

    /**
     * Scales about the centre so the icon grows and shrinks in place. For a 40x40 drawable at
     * scale 1.2, the rect 0,0,40,40 becomes -4,-4,44,44; at 0.8 it becomes 4,4,36,36.
     */
    private void updateBounds() {
        if (mDrawable != null) {
            mBounds.set(mPadding.left, mPadding.top, mWidth - mPadding.right, mHeight - mPadding.bottom);

            mMatrix.reset();
            mMatrix.setScale(mScaleX, mScaleY, mBounds.centerX(), mBounds.centerY());
            mMatrix.mapRect(mBounds);

            mDrawable.setBounds((int) mBounds.left, (int) mBounds.top, (int) mBounds.right, (int) mBounds.bottom);
            mDrawable.invalidateSelf();
        }
    }

    /**
     * Typed properties for animators that take a Property; animLeftIcon uses the string names
     * instead, which reach the same setters.
     */
    public static final Property<DrawableAnimatorObject, Float> ALPHA = new FloatProperty<DrawableAnimatorObject>("alpha") {

        @Override
        public Float get(DrawableAnimatorObject object) {
            return object.getAlpha();
        }

        @Override
        public void setValue(DrawableAnimatorObject object, float value) {
            object.setAlpha(value);
        }

    };

    public static final Property<DrawableAnimatorObject, Float>  SCALE_X = new FloatProperty<DrawableAnimatorObject>("scaleX") {

        @Override
        public Float get(DrawableAnimatorObject object) {
            return object.getScaleX();
        }

        @Override
        public void setValue(DrawableAnimatorObject object, float value) {
            object.setScaleX(value);
        }
    };

    public static final Property<DrawableAnimatorObject, Float>  SCALE_Y = new FloatProperty<DrawableAnimatorObject>("scaleY") {

        @Override
        public Float get(DrawableAnimatorObject object) {
            return object.getScaleY();
        }

        @Override
        public void setValue(DrawableAnimatorObject object, float value) {
            object.setScaleY(value);
        }
    };
}
