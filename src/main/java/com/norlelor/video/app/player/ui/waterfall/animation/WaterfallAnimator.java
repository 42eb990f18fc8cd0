/*
 * Collects animators into one AnimatorSet so they play together, and tracks through the ready flag
 * whether a batch is running. Callers queue animators, call startAnimations to play them and get
 * onAnimStart and onAnimEnd through the callback, while reset cancels a running set. Clearing
 * builder, on end, cancel or reset, closes the batch so the next queueAnimation starts a new set.
 */
package com.norlelor.video.app.player.ui.waterfall.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.norlelor.video.app.player.ui.waterfall.AnimListener;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

public class WaterfallAnimator {
    /**
     * True while no batch is running; volatile so isReady on another thread sees the latest write.
     */
    private volatile boolean ready = true;
    private AnimatorSet animatorSet;
    /**
     * Builder of the current batch; null means the next queued animator begins a new set.
     */
    private AnimatorSet.Builder builder;
    private AnimListener callback;

    public void setCallback(AnimListener callback) {
        this.callback = callback;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Cancelling stops the current set, and the builder is cleared here too, so the next queued
     * animator starts a fresh set.
     */
    public void reset() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        builder = null;
        ready = true;
    }

    public void markBusy() {
        ready = false;
    }

    /**
     * The first animator after a clear creates the set with play, and later ones join with with(),
     * so all of them start together rather than in sequence.
     */
    public void queueAnimation(Animator animator) {
        if (builder == null) {
            animatorSet = new AnimatorSet();
            builder = animatorSet.play(animator);
        } else {
            builder.with(animator);
        }
    }

    public void startAnimations() {
        if (animatorSet != null) {
            // Each set gets this listener only once, so starting the same set again does not
            // report twice.
            if (ListUtils.isEmpty(animatorSet.getListeners())) {
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null) {
                            callback.onAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onAnimEnd();
                        }
                        ready = true;
                        builder = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        ready = true;
                        builder = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            // Overrides every child's own duration with 150 ms.
            animatorSet.setDuration(150);
            animatorSet.start();
        } else {
            // Before any animator has been queued there is no set, so the batch finishes at once
            // and still reports onAnimEnd, without onAnimStart.
            ready = true;
            if (callback != null) {
                callback.onAnimEnd();
            }
        }
    }
}
