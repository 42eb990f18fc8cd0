/*
 * Builds height, text, alpha and translation animators for waterfall item views. None of them is
 * started here: each is handed to a shared WaterfallAnimator, so the animators queued by several
 * calls run together as one set once the controller starts them. Most methods read the view's
 * current height as the start value and animate layoutParams.height toward a target, requesting
 * layout on each frame. Title size, title color and the content frame's visibility are set either
 * at once or, in animateToSelect, when the animation ends. Wherever the content frame is resized,
 * its height is contentHeight plus the bottom view height, and setController must be called before
 * any animation method.
 */
package com.norlelor.video.app.player.ui.waterfall.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class WaterfallAnimUtils {
    /**
     * Per-animator duration in milliseconds; the controller's set later applies its own 150 ms to
     * every child, so changing this value alone does not change playback length.
     */
    public static long animDuration = 150;
    /**
     * Base height of the content frame, resolved from a dimension resource once when the class
     * loads; the bottom view height is added to it whenever the frame is resized.
     */
    public static int contentHeight = ResourceUtils.getDimension2(R.dimen.dimen_48dp);
    public static int selectHeight = ResourceUtils.getDimension2(R.dimen.dimen_25dp);

    /**
     * Every method queues onto this controller, so calling any of them before setController throws
     * a NullPointerException.
     */
    WaterfallAnimator controller;

    public void setController(WaterfallAnimator controller) {
        this.controller = controller;
    }

    /**
     * Shrinks the item toward targetHeight while switching the title to the target size and color
     * and hiding the content frame at once; no duration is set here, so the set's 150 ms applies.
     */
    public void collapseToTitle(View view, int targetHeight, float targetTitleHeight, float currentTitleHeight, int targetTitleColor) {

        final View finalView = view;
        // The start value is the height laid out now, not the height at the moment the set starts.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int toValue = (Integer) animation.getAnimatedValue();
                // Writes the animated int into the existing layout params and requests layout so
                // the parent re-measures on every frame.
                finalView.getLayoutParams().height = toValue;
                finalView.requestLayout();
            }
        });

        controller.queueAnimation(animator);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // COMPLEX_UNIT_PX makes the float a pixel size, so no density scaling is applied.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTitleHeight);
        tvName.setTextColor(targetTitleColor);

        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ll_content);
        frameLayout.setVisibility(View.INVISIBLE);

        // The layout holds targetHeight from this call on; once the set starts, the animator
        // drives the height again from the earlier value to targetHeight.
        finalView.getLayoutParams().height = targetHeight;
        finalView.requestLayout();
    }

    /**
     * Animates the height to targetHeight while applying the title size, a matching title height
     * and initialTitleColor immediately; a zero bottomViewHeight leaves the content frame's
     * visibility and size untouched.
     */
    public void animateTitleAndHeight(View view, int targetHeight, float initialTitleHeight, int targetTitleHeight, int initialTitleColor, int bottomViewHeight) {

        final View finalView = view;
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        if (LogUtils.mIsDebug) {
            LogUtils.d("WaterFallLayout/AnimUtils", "bottomView2Select view.getHeight() =" + view.getHeight() + "  height =" + targetHeight);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int toValue = (Integer) animation.getAnimatedValue();
                finalView.getLayoutParams().height = toValue;
                finalView.requestLayout();
            }
        });
        animator.setDuration(animDuration);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTitleHeight);
        // Title row height equals the pixel text size, and the params are replaced with
        // LinearLayout ones, so the title's parent must be a LinearLayout.
        tvName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetTitleHeight));
        tvName.setTextColor(initialTitleColor);

        controller.queueAnimation(animator);

        if (bottomViewHeight != 0) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ll_content);
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
                // With bottomViewHeight 30 the frame becomes contentHeight + 30 pixels tall.
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight + bottomViewHeight));
            }
        }
    }

    /**
     * Unlike the other methods, title size, color, title height and content visibility change only
     * in onAnimationEnd, so the item grows with its old title and then switches style; the frame's
     * new height is applied at once when bottomViewHeight is nonzero and the frame exists.
     */
    public void animateToSelect(View view, int targetHeight, float currentTitleHeight, int textSize, int textColor, int bottomViewHeight) {

        final View finalView = view;

        // Looked up once here and captured by the end listener, which applies the new style after
        // the height animation finishes.
        FrameLayout frameLayout = (FrameLayout) finalView.findViewById(R.id.ll_content);
        TextView textView = (TextView) finalView.findViewById(R.id.tv_name);

        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int toValue = (Integer) animation.getAnimatedValue();
                finalView.getLayoutParams().height = toValue;
                finalView.requestLayout();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(textColor);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textSize));
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(animDuration);
        controller.queueAnimation(animator);

        if (bottomViewHeight != 0 && frameLayout != null) {
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight + bottomViewHeight));
        }
    }

    /**
     * Grows the view from 0 rather than from its current height, so it suits a view that is not
     * yet shown; the content frame is made visible at once but resized only when bottomViewHeight
     * is nonzero.
     */
    public void showBottomView(View view, int targetHeight, int bottomViewHeight) {
        final View finalView = view;
        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        if (LogUtils.mIsDebug) {
            LogUtils.d("WaterFallLayout/AnimUtils", "None2BottomView  view.getHeight() =" + view.getHeight() + "  height =" + targetHeight);
        }
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ll_content);
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
            if (bottomViewHeight != 0) {
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight + bottomViewHeight));
            }
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int toValue = (Integer) animation.getAnimatedValue();
                finalView.getLayoutParams().height = toValue;
                finalView.requestLayout();
            }
        });

        animator.setDuration(animDuration);
        controller.queueAnimation(animator);
    }

    /**
     * Sets the title to initialTitleHeight and targetTitleColor immediately, then animates the
     * item height to targetHeight.
     */
    public void expandWithContent(View view, int targetHeight, float initialTitleHeight, float targetTitleHeight, int targetTitleColor, int bottomViewHeight) {

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTitleHeight);
        tvName.setTextColor(targetTitleColor);

        final View finalView = view;
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);

        // There is no null check here, so ll_content must exist; the frame is resized even when
        // bottomViewHeight is 0, which leaves it exactly contentHeight tall.
        FrameLayout layout = (FrameLayout) finalView.findViewById(R.id.ll_content);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight + bottomViewHeight));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int toValue = (Integer) animation.getAnimatedValue();
                finalView.getLayoutParams().height = toValue;
                finalView.requestLayout();
            }
        });

        animator.setDuration(animDuration);
        controller.queueAnimation(animator);
    }

    /**
     * Fades the view out while sliding it up by bottomViewHeight pixels, both queued into the same
     * set so they run together; alpha stays at 0 and translationY at -bottomViewHeight afterwards,
     * which are the values showView starts from.
     */
    public void hideView(View view, int targetHeight, float bottomViewHeight) {
        //alpha 0.0f
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        objectAnimatorAlpha.setDuration(animDuration);

        ObjectAnimator objectAnimatorTrans = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -bottomViewHeight);
        objectAnimatorTrans.setDuration(animDuration);
        objectAnimatorTrans.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set only when the slide ends, so the view leaves layout after it has moved out
                // rather than before.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        controller.queueAnimation(objectAnimatorAlpha);
        controller.queueAnimation(objectAnimatorTrans);
    }

    /**
     * Plain height animation from the current height to targetHeight, with no change to text or
     * content.
     */
    public void animateHeight(View view, int targetHeight) {
        final View finalView = view;
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int toValue = (Integer) animation.getAnimatedValue();
                finalView.getLayoutParams().height = toValue;
                finalView.requestLayout();
            }
        });
        animator.setDuration(animDuration);
        controller.queueAnimation(animator);
    }

    /**
     * Reverse of hideView: makes the view visible and hides its content frame right away, then
     * fades in from 0 and slides down from -bottomViewHeight to 0; the frame stays INVISIBLE until
     * a method such as animateToSelect or showBottomView shows it.
     */
    public void showView(View view, int targetHeight, float bottomViewHeight) {
        view.setVisibility(View.VISIBLE);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ll_content);
        if (frameLayout != null) {
            frameLayout.setVisibility(View.INVISIBLE);
        }
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        objectAnimatorAlpha.setDuration(animDuration);

        ObjectAnimator objectAnimatorTrans = ObjectAnimator.ofFloat(view, "translationY", -bottomViewHeight, 0.0f);
        objectAnimatorTrans.setDuration(animDuration);
        controller.queueAnimation(objectAnimatorAlpha);
        controller.queueAnimation(objectAnimatorTrans);

    }

}
