/*
 * Attaches one caller-supplied ad view to a container and switches its visibility. showAd adds the
 * view only when none is held, sized from dimension resources and anchored to the bottom with
 * bottom and left margins. It then makes the view visible and calls the callback at once. hideAd
 * makes the ad invisible (keeping its space) or gone, and can remove it through clearAd, after
 * which the next showAd attaches a fresh view.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class TipAdController {
    /**
     * The ad currently held; null means none, so the next showAd takes the view it is given.
     */
    private RelativeLayout adView = null;
    private ViewGroup container;
    private Context context;

    public TipAdController(ViewGroup container, Context context) {
        this.container = container;
        this.context = context;
    }

    private void clearAd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipAd", "clearAd()");
        }
        if (this.adView != null) {
            // Removing the view and nulling the field together let a later showAd add a new view
            // instead of only showing the old one.
            this.container.removeView(this.adView);
            this.adView = null;
        }
    }

    public void showAd(RelativeLayout view, TipListener callBack) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipAd", "showAd()");
        }
        // When an ad is already held, the passed view is ignored and only its visibility is
        // restored below.
        if (this.adView == null) {
            this.adView = view;
            // Places the ad at the bottom-left of the container, depending on the container type.
            if (this.container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_180dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_60dp));
                // 80 is Gravity.BOTTOM.
                params.gravity = 80;
                params.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
                params.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_23dp);
                this.container.addView(this.adView, params);
            } else if (this.container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_180dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_60dp));
                // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, the same bottom anchoring as the
                // FrameLayout branch.
                params.addRule(12);
                params.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
                params.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_23dp);
                this.container.addView(this.adView, params);
            }
        }
        setAdVisible(true);
        if (callBack != null) {
            // No animation runs here, so the callback fires synchronously right after the view is
            // made visible.
            callBack.onAnimationEnd();
        }
    }

    /**
     * dismissNow picks INVISIBLE (4) over GONE (8). needClearView removes the ad even when the
     * view was already hidden.
     */
    public void hideAd(boolean dismissNow, boolean needClearView) {
        if (this.adView != null) {
            if (dismissNow) {
                makeInvisible();
            } else {
                this.adView.setVisibility(8);
            }
        }
        if (needClearView) {
            clearAd();
        }
    }

    private void makeInvisible() {
        // Only a VISIBLE (0) ad becomes INVISIBLE; a GONE one stays GONE.
        if (this.adView != null && this.adView.getVisibility() == 0) {
            this.adView.setVisibility(4);
        }
    }

    public void setAdVisible(boolean visibility) {
        if (this.adView != null) {
            if (visibility) {
                this.adView.setVisibility(0);
            } else if (this.adView.getVisibility() == 4) {
                this.adView.setVisibility(0);
            }
        }
    }
}
