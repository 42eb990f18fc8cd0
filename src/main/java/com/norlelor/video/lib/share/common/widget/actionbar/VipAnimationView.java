/*
 * A plain View whose alpha runs from 0 to 1 and back. It animates only when its adapter has at
 * least one button. Each start stops the running animator first, so at most one runs at a time.
 */
package com.norlelor.video.lib.share.common.widget.actionbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;

/**
 * The glow over the action bar's VIP button: it pulses while animating, once or on repeat.
 */
public class VipAnimationView extends View {
    private ActionBarAdapter adapter;
    private ObjectAnimator animator;

    public VipAnimationView(Context context) {
        super(context);
    }

    public VipAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionBarAdpter(ActionBarAdapter adapter) {
        this.adapter = adapter;
    }

    /** Pulses the glow; repeat keeps it pulsing until stopAnimation. */
    public void startAnimation(boolean repeat) {
        // Stopping also zeroes the alpha, so if the adapter check returns early the view is left
        // invisible, not frozen mid-pulse.
        stopAnimation();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 0f);
        animator.setDuration(1500);
        // A repeat count of 0 plays one 1.5 second pulse; INFINITE keeps pulsing.
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setAlpha(0f);
    }
}
