/*
 * Plays paired scaleX and scaleY animations on views and lets callers start them as one batch.
 * animateScale builds a pair and queues it in animators, and startAnimations starts everything
 * queued and records the batch start time. A pair added while that batch is still running starts
 * at once with only the batch's remaining time, so it ends with the rest. Each animator removes
 * itself from the queue when it ends, and the outer listener hears start, end and cancel only
 * through the scaleY animator.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.coverflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Runs the scale animations of cover flow items.
 */
public class CoverFlowAnimator {
    /**
     * Holds queued and playing animators; each entry leaves the list in its own end callback.
     */
    private final ArrayList<Animator> animators;

    private TimeInterpolator interpolator;
    private int duration;
    private boolean running;
    /**
     * Holds the elapsedRealtime at which the current batch started; animateScale measures the
     * remaining time against it.
     */
    private long startTime;
    /**
     * Only the most recently created pair is kept, so isRunning reports on that pair alone.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private Animator.AnimatorListener listener;

    public CoverFlowAnimator() {
        this.animators = new ArrayList<>();
    }

    /**
     * Set the animation duration of this animator.
     */
    public void setDuration(final int duration) {
        this.duration = duration;
    }

    /**
     * Sets the time interpolator for the animation.
     */
    public void setInterpolator(final TimeInterpolator interpolator) {
        if (interpolator != null) {
            this.interpolator = interpolator;
        } else {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void startAnimations() {
        final int animSize = this.animators.size();
        if (animSize > 0) {
            running = true;
            startTime = SystemClock.elapsedRealtime();
            for (int i = 0; i < animSize; ++i) {
                final Animator animator = this.animators.get(i);
                animator.start();
            }
        }
    }

    public boolean isRunning() {
        final boolean running;
        if (scaleXAnimator != null && scaleYAnimator != null) {
            running = scaleXAnimator.isRunning() || scaleYAnimator.isRunning();
        } else if (scaleXAnimator != null) {
            running = scaleXAnimator.isRunning();
        } else if (scaleYAnimator != null) {
            running = scaleYAnimator.isRunning();
        } else {
            running = false;
        }
        return running;
    }

    public void cancelAnimations() {
        // Iterates over a copy because end() fires onAnimationEnd, which removes the animator from
        // the live list. end() jumps each view to its final scale rather than stopping partway.
        List animatorsCopy = (List) this.animators.clone();
        int size = animatorsCopy.size();

        for (int i = 0; i < size; ++i) {
            Animator animator = (Animator) animatorsCopy.get(i);
            animator.end();
        }
        running = false;
    }

    public void animateScale(final View animateView, final boolean stopLayerType, final float from,
        final float to, final boolean useLayerTypeHardware) {
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(animateView, "scaleX", from, to);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(animateView, "scaleY", from, to);
        scaleXAnimator = scaleX;
        scaleYAnimator = scaleY;

        if (useLayerTypeHardware) {
            // The hardware layer is released after scaleY ends, unless stopLayerType is set.
            animateView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        scaleX.setDuration(duration);
        scaleX.setInterpolator(interpolator);
        scaleY.setDuration(duration);
        scaleY.setInterpolator(interpolator);

        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                animators.remove(scaleX);
            }
        });
        scaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);

                if (useLayerTypeHardware && !stopLayerType) {
                    // Posted rather than run inline, so the layer reset happens on the view's
                    // queue after this end callback has returned.
                    animateView.post(new Runnable() {
                        @Override
                        public void run() {
                            animateView.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                }

                animators.remove(scaleY);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                super.onAnimationCancel(animation);
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }
        });

        animators.add(scaleX);
        animators.add(scaleY);

        // Works out the time left in the current batch. With duration 300, a start at 1000 and now
        // at 1200, the pair runs for 100 ms. With now at 1400 the result is -100, so running is
        // cleared and the pair waits for the next startAnimations.
        final long deltaTime = (duration + startTime) - SystemClock.elapsedRealtime();
        if (deltaTime <= 0) {
            running = false;
        }
        if (running) {
            scaleX.setDuration(deltaTime);
            scaleY.setDuration(deltaTime);

            scaleX.start();
            scaleY.start();
        }
    }

    public void setAnimatorListener(final Animator.AnimatorListener animatorListener) {
        this.listener = animatorListener;
    }
}
