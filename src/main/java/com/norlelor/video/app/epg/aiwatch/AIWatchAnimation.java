/*
 * Switches the screen between a main view and an AI watch view using either a horizontal slide
 * (TAB type) or a scale-and-fade (any other type). setViews must be called before enterAIWatch,
 * and setCallback too, because the callback is called without a null check. enterAIWatch records
 * the style in animType. exitAIWatchAnimated then plays the matching reverse, and exitAIWatch
 * swaps the views instantly. The callback gets a start event before each transition and an end
 * event when its AnimatorSet finishes. The running set is kept in animatorSet so it can be
 * cancelled.
 */
package com.norlelor.video.app.epg.aiwatch;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils.AnimType;

public class AIWatchAnimation {
    private Bundle pageData;
    private AIWatchPageListener callback;
    private View mainView;
    private View aiWatchView;
    private Context context;
    /**
     * Defaults to TAB and is overwritten by enterAIWatch, so each exit path reverses whichever
     * style was last used to enter.
     */
    public AnimType animType = AnimType.TAB;

    /**
     * enterAIWatch returns without doing anything while either view is null; context is stored but
     * not read in this class.
     */
    public void setViews(View mainView, View aiWatchView, Context context) {
        this.mainView = mainView;
        this.aiWatchView = aiWatchView;
        this.context = context;
    }

    public void setCallback(AIWatchPageListener callback){
        this.callback = callback;
    }

    /**
     * On Android, cancelling an AnimatorSet also fires onAnimationEnd, so the end listeners below
     * still apply final visibility and send the end callback.
     */
    public void cancelAnimation() {
        if(animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Sends the start and end callbacks back to back and swaps visibility. It then clears the
     * translation, or the scale and alpha, left by the last transition, as chosen by animType.
     */
    public void exitAIWatch(){
        callback.onReturnToHomePage(animType);
        aiWatchView.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
        callback.onReturnToHomePageEnd(animType);
        resetViewTransform();
    }

    /**
     * Holds only the most recent transition; each animate method replaces it, so cancelling
     * reaches just the latest one.
     */
    AnimatorSet animatorSet;

    public void enterAIWatch(AnimType type, String pingbackPage){
        if (aiWatchView == null || mainView == null) {
            return;
        }
        // The pingback params are built before animType is updated, and they are handed to
        // onEnterAIWatchPage when the animation starts.
        pageData = AIWatchManager.getInstance().getPingback().buildPingbackParams(type, pingbackPage);
        animType = type;
        if(animType==AnimType.TAB){
            animateToAIWatch();
        }else{
            animateToAIWatchScale();
        }
    }

    /**
     * Uses animType from the last enterAIWatch call; before any enter it is TAB, so the slide is
     * played.
     */
    public void exitAIWatchAnimated(){
        if(animType==AnimType.TAB){
            animateFromAIWatch();
        }else{
            animateLeaveAIWatch();
        }
    }

    /**
     * Only resets the properties that the matching style animates; for example, after a TAB
     * transition the scale and alpha are left as they are.
     */
    private void resetViewTransform() {
        if(animType==AnimType.TAB){
            aiWatchView.setTranslationX(0);
            mainView.setTranslationX(0);
        }else{
            aiWatchView.setAlpha(1);
            aiWatchView.setScaleX(1);
            aiWatchView.setScaleY(1);
            mainView.setAlpha(1);
            mainView.setScaleX(1);
            mainView.setScaleY(1);
        }
    }

    private void animateToAIWatch(){
        LogUtils.d("AIWatchAnimation", "toAIWatchViewAnimation...");
        // The slide distance is the main view's measured width; if the view has not been laid out
        // yet, the width is 0, nothing moves, but the end listener still swaps visibility.
        int width = mainView.getMeasuredWidth();
        LogUtils.d("AIWatchAnimation", "toAIWatchViewAnimation..." + width);

        // Made visible before animating so the view is drawn as it slides in.
        aiWatchView.setVisibility(View.VISIBLE);
        callback.onEnterAIWatchPage(pageData, animType);

        // With width 1920, the main view moves from 0 to 1920 (off to the right) while the AI view
        // moves from -1920 to 0, so both slide right together over 500 ms.
        ObjectAnimator mainViewFadeAnimation = ObjectAnimator.ofFloat(mainView, "translationX", 0, width);
        ObjectAnimator chatViewFadeAnimation = ObjectAnimator.ofFloat(aiWatchView, "translationX", -width, 0);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(mainViewFadeAnimation, chatViewFadeAnimation);
        animatorSet.setDuration(500);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The main view is hidden only at the end, and its translationX stays at width
                // until the reverse slide or resetViewTransform returns it to 0.
                mainView.setVisibility(View.GONE);
                aiWatchView.setVisibility(View.VISIBLE);
                callback.onEnterAIWatchPageEnd(animType);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    private void animateFromAIWatch(){
        LogUtils.d("AIWatchAnimation", "fromAIWatchViewAnimation ...");
        int width = mainView.getMeasuredWidth();
        mainView.setVisibility(View.VISIBLE);
        callback.onReturnToHomePage(animType);
        // Mirror of the entry slide: the main view comes back from width to 0 while the AI view
        // leaves from 0 to -width.
        ObjectAnimator mviewFadeAnimation = ObjectAnimator.ofFloat(mainView, "translationX", width, 0);
        ObjectAnimator tipsViewFadeAnimation = ObjectAnimator.ofFloat(aiWatchView, "translationX", 0, -width);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(mviewFadeAnimation, tipsViewFadeAnimation);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                aiWatchView.setVisibility(View.GONE);
                callback.onReturnToHomePageEnd(animType);
                // Clears the AI view's offset so the next entry slide starts from a neutral state;
                // the main view already ends at 0.
                aiWatchView.setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    private void animateToAIWatchScale() {
        LogUtils.d("AIWatchAnimation", "goToAIWatchViewAnim...");
        aiWatchView.setVisibility(View.VISIBLE);
        callback.onEnterAIWatchPage(pageData, animType);
        // main page
        ObjectAnimator mainScaleAnimX = ObjectAnimator.ofFloat(mainView, "scaleX", 1f, 1.2f);
        ObjectAnimator mainScaleAnimY = ObjectAnimator.ofFloat(mainView, "scaleY", 1f, 1.2f);
        ObjectAnimator mainAlphaAnim = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 0.f);

        // AI watch page
        ObjectAnimator exitScaleAnimX = ObjectAnimator.ofFloat(aiWatchView, "scaleX", 0.7f, 1f);
        ObjectAnimator exitScaleAnimY = ObjectAnimator.ofFloat(aiWatchView, "scaleY", 0.7f, 1f);
        ObjectAnimator exitAlphaAnim = ObjectAnimator.ofFloat(aiWatchView, "alpha", 0f, 1f);

        // interpolators
        mainScaleAnimX.setInterpolator(new DecelerateInterpolator());
        mainScaleAnimY.setInterpolator(new DecelerateInterpolator());
        mainScaleAnimX.setInterpolator(new DecelerateInterpolator());
        // With the accelerate curve, the AI view's fade-in starts slowly and finishes fast.
        exitAlphaAnim.setInterpolator(new AccelerateInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(mainScaleAnimX, mainScaleAnimY, mainAlphaAnim,
                exitScaleAnimX, exitScaleAnimY, exitAlphaAnim);
        animatorSet.setDuration(400);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The main view is hidden while still at alpha 0 and 1.2x scale;
                // animateLeaveAIWatch or resetViewTransform restores those values.
                mainView.setVisibility(View.GONE);
                aiWatchView.setVisibility(View.VISIBLE);
                callback.onEnterAIWatchPageEnd(animType);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    private void animateLeaveAIWatch(){
        LogUtils.d("AIWatchAnimation", "leaveAIWatchViewAnim...");
        // Made visible before starting so it is drawn while it fades back in from alpha 0.
        mainView.setVisibility(View.VISIBLE);
        callback.onReturnToHomePage(animType);

        // main page
        ObjectAnimator mainScaleAnimX = ObjectAnimator.ofFloat(mainView, "scaleX", 1.2f, 1f);
        ObjectAnimator mainScaleAnimY = ObjectAnimator.ofFloat(mainView, "scaleY", 1.2f, 1f);
        ObjectAnimator mainAlphaAnim = ObjectAnimator.ofFloat(mainView, "alpha", 0f, 1f);

        // AI watch page
        ObjectAnimator exitScaleAnimX = ObjectAnimator.ofFloat(aiWatchView, "scaleX", 1f, 0.7f);
        ObjectAnimator exitScaleAnimY = ObjectAnimator.ofFloat(aiWatchView, "scaleY", 1f, 0.7f);
        // The AI view's alpha starts at 0.5 rather than 1, so it drops to half opacity on the
        // first frame and then fades out as it shrinks to 0.7x.
        ObjectAnimator exitAlphaAnim = ObjectAnimator.ofFloat(aiWatchView, "alpha", 0.5f, 0f);

        // interpolators
        mainScaleAnimX.setInterpolator(new DecelerateInterpolator());
        mainScaleAnimY.setInterpolator(new DecelerateInterpolator());
        mainScaleAnimX.setInterpolator(new DecelerateInterpolator());
        exitAlphaAnim.setInterpolator(new AccelerateInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(mainScaleAnimX, mainScaleAnimY, mainAlphaAnim,
                exitScaleAnimX, exitScaleAnimY, exitAlphaAnim);

        animatorSet.setDuration(400);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                aiWatchView.setVisibility(View.GONE);
                callback.onReturnToHomePageEnd(animType);
                // Restores the AI view to full size and opacity so a later entry of either style
                // starts from normal values; the main view already ends at scale 1 and alpha 1.
                aiWatchView.setAlpha(1f);
                aiWatchView.setScaleX(1f);
                aiWatchView.setScaleY(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Same effect as cancelAnimation, including the end listener running through cancel.
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
