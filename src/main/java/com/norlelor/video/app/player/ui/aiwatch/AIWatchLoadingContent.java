/*
 * Manages three loading indicators inside a caller-supplied parent: a text view with an animated
 * left compound drawable, a full-size image whose alpha pulses, and a video-loading view whose
 * inner image pulses the same way. The constructor inflates the text and image hidden and adds
 * them to the parent, while the video view is built only on first LOADVIDEO request. showLoading
 * picks one indicator by LoadingType, creates it if it is still null, shows it and starts its
 * animation; it does not hide the other two. hideLoading hides whichever indicators exist and
 * cancels their alpha animators, leaving every view attached to the parent.
 */
package com.norlelor.video.app.player.ui.aiwatch;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class AIWatchLoadingContent {
    private final String tag = "Player/Ui/AIWatchLoadingView";
    private Context context;
    private ViewGroup parentView;
    private ObjectAnimator imageAnimator;
    private ObjectAnimator loadVideoAnimator;
    private ImageView loadingImage;
    private ImageView alphaImage;
    private View loadVideoView;
    private TextView loadingText;

    /**
     * VIDEOIMAGE selects the text indicator and DEFAULTIMAGE the pulsing image; showLoading treats
     * every other value, including LOADVIDEO, as the lazily built video view.
     */
    public enum LoadingType {
        VIDEOIMAGE,
        DEFAULTIMAGE,
        LOADVIDEO
    }

    /**
     * context must be stored before init runs, because both init helpers inflate through it.
     */
    public AIWatchLoadingContent(Context context, ViewGroup parentView) {
        this.context = context;
        init(parentView);
    }

    private void init(ViewGroup parentView) {
        this.parentView = parentView;
        initLoadingText(parentView);
        initLoadingImage(parentView);
    }

    private void initLoadingText(ViewGroup parentView) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AIWatchLoadingView", "initLoadingView");
        }
        // Inflated with a null root, so the layout's root must itself be a TextView for the cast,
        // and no layout params come from the XML; they are set explicitly below.
        this.loadingText = (TextView) LayoutInflater.from(this.context).inflate(R.layout.share_cardlist_loading, null);
        // -2 is WRAP_CONTENT in both directions and gravity 17 is Gravity.CENTER; the gravity only
        // takes effect if the parent honours FrameLayout params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        this.loadingText.setLayoutParams(params);
        // Starts with empty text, so only the compound drawable shows while loading.
        this.loadingText.setText("");
        this.loadingText.setVisibility(View.GONE);
        parentView.addView(this.loadingText);
    }

    private void initLoadingImage(ViewGroup parentView) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AIWatchLoadingView", "initLoadingView");
        }
        this.loadingImage = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.player_aiwatch_loading, null);
        // -1 is MATCH_PARENT for both width and height, so the image covers the whole parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        this.loadingImage.setLayoutParams(params);
        this.loadingImage.setVisibility(View.GONE);
        // Fades 0 to 0.5 and back to 0, so the image never becomes fully opaque. Repeat count -1
        // is infinite, so the animator runs until hideLoading cancels it.
        this.imageAnimator = ObjectAnimator.ofFloat(this.loadingImage, "alpha", new float[]{0.0f, 0.5f, 0.0f});
        this.imageAnimator.setRepeatCount(-1);
        this.imageAnimator.setDuration(2000);
        parentView.addView(this.loadingImage);
    }

    /**
     * Never called from init; showLoading calls it lazily, so loadVideoView and loadVideoAnimator
     * stay null until a LOADVIDEO request.
     */
    private void initLoadVideoLoading(ViewGroup parentView) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AIWatchLoadingView", "initLoadVideoLoading");
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        this.loadVideoView = inflater.inflate(R.layout.player_aiwatch_tag_loading, null);
        // The animator below targets this inner image, not loadVideoView, so only that child
        // pulses while the rest of the layout stays opaque.
        this.alphaImage = (ImageView) this.loadVideoView.findViewById(R.id.image_alpha);
        this.loadVideoView.setLayoutParams(params);
        this.loadVideoView.setVisibility(View.GONE);
        this.loadVideoAnimator = ObjectAnimator.ofFloat(this.alphaImage, "alpha", new float[]{0.0f, 0.5f, 0.0f});
        this.loadVideoAnimator.setRepeatCount(-1);
        this.loadVideoAnimator.setDuration(2000);
        // Added after the two views from init, so it is the last of the three children this class
        // adds to the parent.
        parentView.addView(this.loadVideoView);
    }

    /**
     * Each call adds visibility to one indicator only; switching from one type to another without
     * hideLoading leaves the earlier one showing.
     */
    public void showLoading(LoadingType type) {
        LogUtils.d("Player/Ui/AIWatchLoadingView", "showLoading() LoadingType=" + type);
        if (type == LoadingType.VIDEOIMAGE) {
            if (this.loadingText == null) {
                initLoadingText(this.parentView);
            }
            // The next line casts compound drawable index 0 (the left drawable) to
            // AnimationDrawable, so the inflated layout must supply one there or the cast fails.
            this.loadingText.setVisibility(View.VISIBLE);
            ((AnimationDrawable) this.loadingText.getCompoundDrawables()[0]).start();
        } else if (type == LoadingType.DEFAULTIMAGE) {
            if (this.loadingImage == null) {
                initLoadingImage(this.parentView);
            }
            this.loadingImage.setVisibility(View.VISIBLE);
            this.imageAnimator.start();
        } else {
            if (this.loadVideoView == null) {
                initLoadVideoLoading(this.parentView);
            }
            this.loadVideoView.setVisibility(View.VISIBLE);
            this.loadVideoAnimator.start();
        }
    }

    /**
     * Views are hidden, not removed, so a later showLoading reuses them without inflating again.
     * The text's AnimationDrawable is only hidden with its view here, not stopped.
     */
    public void hideLoading() {
        LogUtils.d("Player/Ui/AIWatchLoadingView", "hideLoading()");
        if (this.loadingText != null) {
            this.loadingText.setVisibility(View.GONE);
        }
        if (this.loadingImage != null) {
            this.loadingImage.setVisibility(View.GONE);
            // Cancelling resets nothing on the view's visibility; the view is already GONE, so any
            // alpha the animator left behind is not seen.
            if (this.imageAnimator != null) {
                this.imageAnimator.cancel();
            }
        }
        if (this.loadVideoView != null) {
            this.loadVideoView.setVisibility(View.GONE);
            if (this.loadVideoAnimator != null) {
                this.loadVideoAnimator.cancel();
            }
        }
    }
}
