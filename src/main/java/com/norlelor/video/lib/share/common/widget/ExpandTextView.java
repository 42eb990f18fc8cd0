/*
 * A checkable text view whose measured width can be shrunk to a fraction of its normal width and
 * whose left compound drawable can be pulsed. startExpandText animates the expandX value, and each
 * setExpandX requests layout so onMeasure recomputes the width. animLeftIcon drives the left
 * drawable through a DrawableAnimatorObject created when that drawable is set. Both animators are
 * cancelled on detach. The view registers itself as a listener on each animator, but its own
 * callbacks do nothing, so callers react through the listener they pass in.
 */
package com.norlelor.video.lib.share.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.FloatProperty;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;

import com.norlelor.video.lib.share.common.widget.checkable.CheckedTextView;

@Keep
public class ExpandTextView extends CheckedTextView implements Animator.AnimatorListener {

    private final String TAG = "ExpandTextView";

    /**
     * At most one of each animator exists; a start request while one is running is ignored.
     */
    protected ObjectAnimator mExpandAnimator;
    protected AnimatorSet mAnimatorSetLeftIcon;
    protected DrawableAnimatorObject mDrawableObject;

    /**
     * 1 means full width; smaller values narrow the text area in onMeasure.
     */
    private float mExpandX = 1f;

    /**
     * Only stored here; subclasses read it to decide whether to run the expansion.
     */
    protected boolean mExpandEnabled = false;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The kept part is the horizontal padding plus any drawable widths, without the drawable
        // gap; a side with no drawable contributes zero through the max. Example: measured width
        // 300, kept part 40, expandX 0.5 gives 40 + 260 * 0.5 + 0.5 rounded down to 170.
        if (mExpandX < 1f) {
            int padding = getPaddingLeft() + getPaddingRight()
                    + Math.max(0, getCompoundPaddingLeft()
                    - getPaddingLeft() - getCompoundDrawablePadding())
                    + Math.max(0, getCompoundPaddingRight()
                    - getPaddingRight() - getCompoundDrawablePadding());

            setMeasuredDimension((int) (padding + (getMeasuredWidth() - padding) * mExpandX + 0.5),
                    getMeasuredHeight());
        }
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top,
                                     @Nullable Drawable right, @Nullable Drawable bottom) {
        // Each non-null left drawable replaces the wrapped one; passing null leaves the previous
        // wrapper in place, so animLeftIcon still targets the old drawable.
        if (left != null) {
            if (mDrawableObject == null) {
                mDrawableObject = new DrawableAnimatorObject();
            }
            mDrawableObject.setDrawable(left);
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling here stops the animators from updating the view after it has left the window.
        if (mAnimatorSetLeftIcon != null) {
            mAnimatorSetLeftIcon.cancel();
        }

        if (mExpandAnimator != null) {
            mExpandAnimator.cancel();
        }
    }

    public void startExpandText(final float startX, final float endX, long duration, long startDelay, final Animator.AnimatorListener listener) {
        if (mExpandAnimator != null) {
            // Returns without restarting and without adding the given listener, so that listener
            // gets no callbacks for this call.
            if (mExpandAnimator.isRunning()) {
                return;
            }
            mExpandAnimator.cancel();
        }

        // "expandX" is resolved to setExpandX, so each frame changes the width and triggers a new
        // layout pass.
        mExpandAnimator = ObjectAnimator.ofFloat(this, "expandX", startX, endX);
        mExpandAnimator.setInterpolator(new DecelerateInterpolator());
        mExpandAnimator.setDuration(duration);
        mExpandAnimator.setStartDelay(startDelay);
        mExpandAnimator.addListener(this);
        if (listener != null)
            mExpandAnimator.addListener(listener);
        mExpandAnimator.start();
    }

    public void stopExpandText() {
        if (mExpandAnimator != null) {
            mExpandAnimator.cancel();
        }
        // Jumps straight to full width whether or not an animation was running.
        setExpandX(1);
    }

    /**
     * Scales 0.8 to 1.2 to 1 and fades 0.7 to 1 together over the same duration; does nothing at
     * all when no left drawable has been set.
     */
    public void animLeftIcon(long duration, long startDelay, final Animator.AnimatorListener listener) {
        if (mDrawableObject != null) {
            if (mAnimatorSetLeftIcon != null) {
                if (mAnimatorSetLeftIcon.isRunning()) {
                    return;
                }
                mAnimatorSetLeftIcon.cancel();
            }

             ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mDrawableObject, "scaleX", 0.8f, 1.2f, 1f);

              ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mDrawableObject, "scaleY", 0.8f, 1.2f, 1f);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mDrawableObject, "alpha", 0.7f, 1f);

            mAnimatorSetLeftIcon = new AnimatorSet();
            mAnimatorSetLeftIcon.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);

            mAnimatorSetLeftIcon.setDuration(duration);
            mAnimatorSetLeftIcon.setStartDelay(startDelay);
            mAnimatorSetLeftIcon.addListener(this);
            if (listener != null)
                mAnimatorSetLeftIcon.addListener(listener);
            mAnimatorSetLeftIcon.start();
        }
    }

    public boolean isExpandEnabled() {
        return mExpandEnabled;
    }

    public void setExpandEnabled(boolean expandEnabled) {
        mExpandEnabled = expandEnabled;
    }

    public float getExpandX() {
        return mExpandX;
    }

    public void setExpandX(float expandX) {
        mExpandX = expandX;

        requestLayout();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public static final Property<ExpandTextView, Float> EXPAND_X =
            new FloatProperty<ExpandTextView>("expandX") {
                @Override
                public Float get(ExpandTextView object) {
                    return object.getExpandX();
                }

                @Override
                public void setValue(ExpandTextView object, float value) {
                    object.setExpandX(value);
                }
            };

    /**
     * Gives the text layout's box shifted right past the left padding and drawable and centred
     * vertically; it is empty before the first layout exists.
     */
    public void getTextRect(Rect rect) {
        Layout layout = getLayout();
        if (layout == null) {
            rect.setEmpty();
        } else {
            rect.set(0, 0, layout.getWidth(), layout.getHeight());
            rect.offset(getCompoundPaddingLeft(), (getHeight() - rect.height()) / 2);
        }
    }
}
