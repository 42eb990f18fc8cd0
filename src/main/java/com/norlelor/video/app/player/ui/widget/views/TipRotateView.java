/*
 * Draws a white oval outline sized to a tip guide and spins it without end. start reuses one ring
 * view built on first use, attaches it to the given root only once, and runs a fresh rotation
 * animator. stop cancels that animator and hides the ring, but leaves it attached for the next
 * start.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.norlelor.video.app.player.ui.Tip.TipGuide;

/**
 * The guide tip: a ring of the guide's size that turns in the tip area until stopped.
 */
public class TipRotateView {
    private static final long TURN_MILLIS = 1500L;
    private final Context context;
    private final ViewGroup root;
    private View ring;
    private ObjectAnimator animator;

    public TipRotateView(Context context, ViewGroup root) {
        this.context = context;
        this.root = root;
    }

    public void start(TipGuide guide) {
        // Cancels any running turn first, so two animators never drive the same ring.
        stop();
        if (ring == null) {
            ring = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke(4, Color.WHITE);
            ring.setBackground(shape);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(guide.getWidth(), guide.getHeight());
        // The ring is added only once, and later starts just resize it to the new guide. Adding a
        // view that already has a parent throws.
        if (ring.getParent() == null) {
            root.addView(ring, lp);
        } else {
            ring.setLayoutParams(lp);
        }
        ring.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(ring, View.ROTATION, 0f, 360f);
        animator.setDuration(TURN_MILLIS);
        // The animator is linear and infinite, so the ring makes one full 0–360° turn every 1.5 s
        // with no pause at the seam.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (ring != null) {
            ring.setVisibility(View.GONE);
        }
    }
}
