/*
 * Runs view animations for tips: a two-phase flip around the X axis, vertical slide-in and
 * slide-out, and a one-off horizontal slide that hides its view. Flip and slide-in report
 * completion to an optional AnimationEndListener. Slide-out reports to the TipResetCallback stored
 * by setListener, so that callback has to be set before slideOut for the reset to be delivered.
 * The reset callback is the only state the class keeps; everything else lives in the anonymous
 * listeners.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class TipAnimator {
    /**
     * Read when a slide-out ends; while null, nothing is notified.
     */
    private TipResetCallback resetCallback;

    /**
     * Same flip with no completion listener.
     */
    public void flipViews(final View showingView, final View hidingView, final int duration) {
        flipViews(showingView, hidingView, duration, null);
    }

    // Rotates hidingView out around the X axis, then rotates showingView in.
    public void flipViews(final View showingView, final View hidingView, final int duration, final AnimationEndListener listener) {
        // Phase one turns the outgoing view from facing the viewer to edge-on at 90 degrees, so it
        // can be hidden without a visible jump.
        final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(hidingView, "rotationX", 0.0f, 90.0f);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.setDuration((long) duration).start();
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                hidingView.setVisibility(8);
                // Only a positive duration makes showingView visible here; with zero, its
                // visibility is left as the caller set it.
                if (duration > 0) {
                    showingView.setVisibility(0);
                }
                // Starting at -90 puts the incoming view edge-on, mirroring phase one. The flip
                // therefore takes two durations in all, e.g. 300 ms per phase gives 600 ms.
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(showingView, "rotationX", -90.0f, 0.0f);
                objectAnimator2.setInterpolator(new LinearInterpolator());
                objectAnimator2.setDuration((long) duration).start();
                objectAnimator2.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animation) {
                        // Fires only after both phases have finished.
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                });
            }
        });
    }

    interface AnimationEndListener {
        void onAnimationEnd();
    }

    public void slideIn(View view, int duration, final AnimationEndListener listener) {
        // The float constructor uses absolute pixel deltas: the view starts 100.1 px below its
        // layout position and moves up to it.
        Animation slideInAni = new TranslateAnimation(0.0f, 0.0f, 100.1f, 0.0f);
        slideInAni.setDuration((long) duration);
        view.startAnimation(slideInAni);
        slideInAni.start();
        slideInAni.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void slideOut(final View view, int duration) {
        // Moves the view from its place to 100 px lower. No fillAfter is set, so once the
        // animation ends the view is drawn at its layout position again.
        TranslateAnimation slideOutAni = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
        slideOutAni.setDuration((long) duration);
        view.startAnimation(slideOutAni);
        slideOutAni.start();
        slideOutAni.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                if (TipAnimator.this.resetCallback != null) {
                    // Slide-out completion goes to the shared reset callback, not to a per-call
                    // listener as slideIn does.
                    TipAnimator.this.resetCallback.onReset();
                }
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Slides the view horizontally by offsetX pixels over 2000 ms, speeding up, then sets it GONE.
     * The repeat count keeps its default of 0, so the slide plays once; mode 1 is
     * Animation.RESTART.
     */
    public void playRepeatingSlide(final View view, int offsetX) {
        TranslateAnimation slideAni = new TranslateAnimation(0.0f, (float) offsetX, 0.0f, 0.0f);
        slideAni.setDuration(2000);
        slideAni.setRepeatMode(1);
        slideAni.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(slideAni);
        slideAni.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.setVisibility(8);
                }
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setListener(TipResetCallback listener) {
        this.resetCallback = listener;
    }
}
