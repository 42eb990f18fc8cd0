/*
 * Runs a repeating fade cycle on one view by posting two runnables to a main-looper Handler. The
 * show runnable increments the run counter and asks the subclass whether to show. If it shows, it
 * fades the view in and schedules the hide runnable; if not, it either ends the cycle or retries
 * after the start delay. The hide runnable fades the view out, then either calls onHideFinished
 * when the animation ends or schedules the next show. Both counters are static, so every instance
 * shares them until reset is called.
 */
package com.norlelor.video.app.epg.fade;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fade Animation Task, Template Pattern
 */
abstract class FadeCycleTask {
    /**
     * runCount counts every run of the show runnable, whether or not it shows; shownCount counts
     * only the runs that showed.
     */
    protected static int runCount = 0;
    protected static int shownCount = 0;

    /**
     * Delay in milliseconds, as postDelayed expects, before a skipped run is tried again.
     */
    protected int getStartDelay() {
        return 1;
    }
    
    protected int getVisibleDuration(int runCount) {
        return 6 * 1000;
    }

    protected int getFadeInDuration() {
        return 2 * 1000;
    }
    
    protected int getFadeOutDuration() {
        return 2 * 1000;
    }
    
    protected void onBeforeShow(int runCount) {
        
    }
    
    protected void onAfterShow(int runCount) {
        
    }
    
    protected void onBeforeHide() {
        
    }
    
    protected void onAfterHide(int shownCount) {
        
    }
    
    protected abstract boolean shouldShow(int runCount);
    
    protected abstract View getTargetView();
    
    protected abstract void onHideFinished();
    
    protected abstract boolean shouldHide(int shownCount);

    protected abstract boolean isCycleFinished(int runCount);
    protected abstract void onCycleEnd();
    
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Runnable showRunnable = new Runnable() {
        
        @Override
        public void run() {
            // Post-increment: hooks receive the value before the increment, so the first run
            // passes 0 while runCount becomes 1.
            int count = runCount++;
            if (shouldShow(count)) {
                shownCount++;
                onBeforeShow(count);
                AlphaAnimation anim = new AlphaAnimation(0, 1);
                anim.setDuration(getFadeInDuration());
                getTargetView().startAnimation(anim);
                onAfterShow(count);
                // The delay counts from the start of the fade-in, so with the defaults the view is
                // fully visible for 4 of the 6 seconds.
                handler.postDelayed(hideRunnable, getVisibleDuration(count));
            } else {
                if (isCycleFinished(count)) {
                    onCycleEnd();
                } else {
                    handler.postDelayed(showRunnable, getStartDelay());
                }
            }

        }
    };
    
    protected Runnable hideRunnable = new Runnable() {
        
        @Override
        public void run() {
            onBeforeHide();
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(getFadeOutDuration());
            // The show that preceded this hide has already incremented shownCount, so the first
            // hide sees 1.
            final boolean needHide = shouldHide(shownCount);
            if(needHide) {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onHideFinished();
                    }
                });
            }
            getTargetView().startAnimation(anim);
            // Waiting one fade-out duration makes the next fade-in begin as this fade-out ends.
            if (!needHide) {
                handler.postDelayed(showRunnable, getFadeOutDuration());
            }
            onAfterHide(shownCount);
        }
    };
    
    /**
     * Clears the counters shared by all instances; runnables that are already posted stay queued.
     */
    public void reset() {
        shownCount = 0;
        runCount = 0;
    }
}
