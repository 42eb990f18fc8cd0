/*
 * Shows a loading overlay and runs three XML-defined animations: one on the frame view, one on the
 * star icon and one on the light icon. show makes the overlay visible and starts them, and hide
 * clears them and hides the overlay. isShowing reads only the overlay's visibility. The star,
 * frame and tips views are shown when the frame animation starts and hidden when it ends, so their
 * visibility follows that single animation rather than the overlay.
 */
package com.norlelor.video.app.epg.home.childmode.loading;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.norlelor.video.app.epg.R;

@SuppressWarnings("WeakerAccess")
public class LoadingAnimator {
    private View rootView;
    private View loadingView;
    private ImageView starIcon;
    private View animView;
    private ImageView tipsIcon;
    private ImageView lightIcon;

    /**
     * Looks up every child view once from the given root. The root must contain all five ids,
     * otherwise the later calls dereference null views and throw NullPointerException.
     */
    @SuppressWarnings("unused")
    public LoadingAnimator(View rootView) {
        this.rootView = rootView;
        loadingView = this.rootView.findViewById(R.id.view_loading);
        starIcon = (ImageView) this.rootView.findViewById(R.id.iv_child_loading_icon_star);
        tipsIcon = (ImageView) this.rootView.findViewById(R.id.tv_loading_tips);
        lightIcon = (ImageView) this.rootView.findViewById(R.id.iv_child_switch_light);
        animView = this.rootView.findViewById(R.id.fl_anim_view);
    }

    @SuppressWarnings("unused")
    public void show() {
        loadingView.setVisibility(View.VISIBLE);
        startAnimations();
    }

    /**
     * Each call loads new Animation instances, so a repeat call restarts all three animations from
     * the beginning instead of resuming them.
     */
    @SuppressWarnings("unused")
    public void startAnimations() {
        Animation anim = AnimationUtils.loadAnimation(animView.getContext(),
                R.anim.epg_child_mode_loading1);
        Animation animStar = AnimationUtils.loadAnimation(animView.getContext(),
                R.anim.epg_child_mode_loading2);
        Animation animLight = AnimationUtils.loadAnimation(animView.getContext(),
                R.anim.epg_child_mode_loading3);
        // Replaces whatever interpolator the light resource declares with constant-speed motion.
        animLight.setInterpolator(new LinearInterpolator());

        // Only the frame animation has a listener, so its start and end alone decide when the
        // star, frame and tips views appear and disappear.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                starIcon.setVisibility(View.VISIBLE);
                animView.setVisibility(View.VISIBLE);
                tipsIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                starIcon.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                tipsIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        starIcon.startAnimation(animStar);
        animView.startAnimation(anim);
        lightIcon.startAnimation(animLight);
    }

    /**
     * Stops animation without changing any visibility, so the overlay stays visible until hide is
     * called.
     */
    @SuppressWarnings("unused")
    public void stopAnimations() {
        lightIcon.clearAnimation();
        starIcon.clearAnimation();
        animView.clearAnimation();
    }

    @SuppressWarnings("unused")
    public void hide() {
        stopAnimations();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * True whenever the overlay is visible, even if its animations have been stopped.
     */
    @SuppressWarnings("unused")
    public boolean isShowing() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

}
