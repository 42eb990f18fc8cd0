/*
 * View-animation helpers built on ViewPropertyAnimator and ObjectAnimator. animateScale is the
 * core that nearly every scale and focus method reaches, after focus is mapped to a target scale:
 * the given scale when focused, 1.0 when not. The many differently named wrappers pass their
 * arguments straight through. Clicks chain a press-in and a release through an end action, fades
 * and visibility work on alpha, and shakes animate a translation along one axis with a cycle
 * interpolator. Every helper ignores a null view.
 */
package com.norlelor.video.lib.share.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * The focus animations of the TV screens: a focused view grows to its scale and shrinks back when
 * it loses focus; a click pulses; a move past the edge shakes the view toward that direction.
 */
public class FocusAnimUtils {
    /**
     * A click lasts this long in total and is split into two halves of 75 ms each (150 / 2 in
     * integer division).
     */
    private static final int CLICK_DURATION = 150;
    /**
     * The press-in multiplies the current scale, so a focused view at 1.1 dips to 1.045 and then
     * returns to 1.1.
     */
    private static final float CLICK_SCALE = 0.95f;

    // core: scale a view to the given size
    public static void animateScale(View view, float scale, int duration) {
        if (view == null) {
            return;
        }
        // Cancelling first stops a half-finished focus or click animation from competing with the
        // new target, so the latest call always wins.
        view.animate().cancel();
        // A negative duration is clamped to 0, which makes the change immediate;
        // ViewPropertyAnimator would throw IllegalArgumentException for a negative duration.
        view.animate().scaleX(scale).scaleY(scale).setDuration(Math.max(0, duration)).start();
    }

    public static void animateFocus(View view, boolean hasFocus, float scale, int duration) {
        // Losing focus always returns the view to 1.0 whatever scale is passed; for example,
        // hasFocus false with scale 1.2 animates back to 1.0.
        animateScale(view, hasFocus ? scale : 1.0f, duration);
    }

    /** As animateFocus; bringToFront also raises the focused view above its neighbours. */
    public static void animateFocus(View view, boolean hasFocus, float scale, int duration, boolean bringToFront) {
        // The view is raised only when it gains focus, and before scaling starts, so the enlarged
        // view draws over its neighbours for the whole animation.
        if (view != null && hasFocus && bringToFront) {
            view.bringToFront();
        }
        animateFocus(view, hasFocus, scale, duration);
    }

    /**
     * This and the alias methods that follow forward unchanged to animateFocus; they differ only
     * in name and behave identically.
     */
    public static void animateFocusChange(View view, boolean hasFocus, float scale, int duration) {
        animateFocus(view, hasFocus, scale, duration);
    }

    public static void animateFocusScale(View view, boolean hasFocus, float scale, int duration) {
        animateFocus(view, hasFocus, scale, duration);
    }

    public static void animateFocusScale(View view, boolean hasFocus, float scale, int duration, boolean bringToFront) {
        animateFocus(view, hasFocus, scale, duration, bringToFront);
    }

    public static void animateFocusZoom(View view, boolean hasFocus, float scale, int duration) {
        animateFocus(view, hasFocus, scale, duration);
    }

    public static void scaleOnFocus(View view, boolean hasFocus, float scale, int duration) {
        animateFocus(view, hasFocus, scale, duration);
    }

    public static void zoomOnFocus(View view, boolean hasFocus, float scale, int duration) {
        animateFocus(view, hasFocus, scale, duration);
    }

    public static void zoomAnimation(View view, boolean hasFocus, float scale, int duration) {
        animateFocus(view, hasFocus, scale, duration);
    }

    public static void zoomAnimation(View view, boolean hasFocus, float scale, int duration, boolean bringToFront) {
        animateFocus(view, hasFocus, scale, duration, bringToFront);
    }

    public static void animate(View view, boolean hasFocus, int duration) {
        // Uses a fixed focus scale of 1.1; for example, animate(v, true, 200) grows v to 110% over
        // 200 ms.
        animateFocus(view, hasFocus, 1.1f, duration);
    }

    public static void scale(View view, float scale) {
        // scale, scaleUp and zoomIn animate to the given scale over a fixed 200 ms.
        animateScale(view, scale, 200);
    }

    public static void scaleUp(View view, float scale) {
        animateScale(view, scale, 200);
    }

    public static void zoomIn(View view, float scale) {
        animateScale(view, scale, 200);
    }

    public static void scaleDown(View view, float scale) {
        // scaleDown and zoomOut always return the view to 1.0 over 200 ms, whatever scale is
        // passed.
        animateScale(view, 1.0f, 200);
    }

    public static void zoomOut(View view, float scale) {
        animateScale(view, 1.0f, 200);
    }

    /** Whether the view is shown larger than its size. */
    public static boolean isFocusScaled(View view) {
        // Only a scale above 1.0 on either axis counts; a click's press-in below 1.0, a
        // normal-size view or a null view all report false.
        return view != null && (view.getScaleX() > 1.0f || view.getScaleY() > 1.0f);
    }

    // clicks: a short press-in and back
    public static void animateClick(View view) {
        if (view == null) {
            return;
        }
        // The scale is captured at the moment of the click, so a click on a view cut off
        // mid-focus-animation returns to that intermediate scale, not to the focus target.
        final float scaleX = view.getScaleX();
        final float scaleY = view.getScaleY();
        // A final copy of the view that the anonymous end action can capture.
        final View target = view;
        view.animate().cancel();
        view.animate().scaleX(scaleX * CLICK_SCALE).scaleY(scaleY * CLICK_SCALE).setDuration(CLICK_DURATION / 2)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        target.animate().scaleX(scaleX).scaleY(scaleY).setDuration(CLICK_DURATION / 2).start();
                    }
                }).start();
    }

    public static void playClickAnim(View view) {
        animateClick(view);
    }

    public static void playClickAnimation(View view) {
        animateClick(view);
    }

    public static void checkClick(View view) {
        animateClick(view);
    }

    // fades
    public static void fadeIn(View view, float alpha) {
        if (view != null) {
            // Animates alpha to the given value over 200 ms; visibility is left unchanged.
            view.animate().alpha(alpha).setDuration(200).start();
        }
    }

    public static void fadeOut(View view, float alpha) {
        if (view != null) {
            // Targets 1 minus alpha, so fadeOut(v, 0.3f) ends at 0.7 opacity and fadeOut(v, 1f)
            // ends fully transparent.
            view.animate().alpha(1.0f - alpha).setDuration(200).start();
        }
    }

    public static void animateVisibility(final View view, final boolean visible, int duration) {
        if (view == null) {
            return;
        }
        // Cancelling drops a pending fade-out, whose end action would otherwise hide the view
        // after it has been made visible again.
        view.animate().cancel();
        if (visible) {
            // The fade starts from fully transparent and already visible, so it shows from the
            // first frame; the null listener clears any listener left on the view's shared
            // animator.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).setListener(null).start();
        } else {
            // The view becomes GONE only when the fade finishes, so it keeps its layout space
            // during the fade; a cancelled fade never hides it.
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    // shakes: focus cannot move further in that direction (17 left, 33 up, 66 right, 130 down)
    public static void shakeView(Context context, View view, int direction, long duration, float times, float distanceDp) {
        if (view == null) {
            return;
        }
        // Left and right shake along X; every other direction, up and down included, shakes along
        // Y.
        boolean horizontal = direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT;
        // Converts dp to pixels, with one dp taken as one pixel when there is no context; for
        // example, 4 dp moves 8 px on a density-2 screen, or 4 px without a context.
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        // Left and up are negative and the rest positive, so the first swing heads toward the
        // direction focus could not move.
        float distance = distanceDp * density * (direction == View.FOCUS_LEFT || direction == View.FOCUS_UP ? -1 : 1);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, horizontal ? "translationX" : "translationY", 0f, distance);
        // CycleInterpolator runs times full sine cycles with distance as the amplitude, so the
        // view swings out and back; with a whole number such as 3 it ends at translation 0.
        animator.setInterpolator(new CycleInterpolator(times));
        animator.setDuration(duration);
        animator.start();
    }

    public static void shakeView(Context context, View view, int direction, int duration, float times, float distanceDp) {
        // The int-duration overloads widen to long and forward; startEdgeAnimation and
        // animateBorder are further aliases.
        shakeView(context, view, direction, (long) duration, times, distanceDp);
    }

    public static void startEdgeAnimation(Context context, View view, int direction, int duration, float times, float distanceDp) {
        shakeView(context, view, direction, (long) duration, times, distanceDp);
    }

    public static void animateBorder(Context context, View view, int direction, long duration, float times, float distanceDp) {
        shakeView(context, view, direction, duration, times, distanceDp);
    }

    public static void shakeHorizontal(View view, long duration) {
        // A fixed preset of three cycles of 4 dp that moves right first; a null view passes a null
        // context and then returns early in shakeView.
        shakeView(view == null ? null : view.getContext(), view, View.FOCUS_RIGHT, duration, 3.0f, 4.0f);
    }

    public static void shakeVertical(View view, long duration) {
        // The same preset along Y, moving down first.
        shakeView(view == null ? null : view.getContext(), view, View.FOCUS_DOWN, duration, 3.0f, 4.0f);
    }
}
