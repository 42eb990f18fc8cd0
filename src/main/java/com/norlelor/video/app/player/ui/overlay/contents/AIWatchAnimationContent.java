/*
 * Shows a full-size overlay that slides between two stacked images when the AI-watch program
 * changes, plus a loading indicator over it. initView must run first: it inflates the sliding
 * container and its two ImageViews and puts the controller's first image into image1.
 * startSwitchAnimation places the outgoing and incoming bitmaps into the two slots according to
 * direction, animates the container's vertical translation over 500 ms, and reports completion
 * through AnimationListener. The animationEnd flag tracks whether a switch is in progress, and
 * currentBitmap decides which loading style showLoading uses.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.aiwatch.AIGuideShowHelper;
import com.norlelor.video.app.player.aiwatch.AIWatchAnimationViewContainer;
import com.norlelor.video.app.player.aiwatch.AIWatchImageUtils;
import com.norlelor.video.app.player.aiwatch.AIWatchManager;
import com.norlelor.video.app.player.aiwatch.AIWatchViewController;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchLoadingContent;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.OnAIProgramChangeListener;

public class AIWatchAnimationContent extends FrameLayout {
    private final String tag = "Player/Ui/AIWatchAnimationContent";
    private Context context;
    private AIWatchAnimationViewContainer animationViewContainer;
    private ImageView image1;
    private ImageView image2;
    /**
     * Set to the controller's first image by initView and to the incoming image by each switch;
     * showLoading and getCurrentVideoBitmap read it.
     */
    private Bitmap currentBitmap;
    private String currentVideoImageUrl;

    private AnimationListener animationListener;
    /**
     * True before any switch; false from the start of startSwitchAnimation until that animator's
     * end callback runs.
     */
    private boolean animationEnd = true;

    private AIWatchLoadingContent loadingContent;

    /**
     * Receives the same direction and type that were passed to the startSwitchAnimation call whose
     * animation just finished.
     */
    public interface AnimationListener {
        void onAnimationEnd(OnAIProgramChangeListener.Direction direction, OnAIProgramChangeListener.Type type);
    }

    public AIWatchAnimationContent(Context context) {
        super(context);
        this.context = context;
    }

    public AIWatchAnimationContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AIWatchAnimationContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Must be called before startSwitchAnimation, which uses animationViewContainer and both image
     * views; calling it again rebuilds the layout because all children are removed first.
     */
    public void initView() {
        this.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.player_aiwatch_animation_container, null);
        animationViewContainer = (AIWatchAnimationViewContainer) view.findViewById(R.id.animation_container);
        image1 = (ImageView) view.findViewById(R.id.image_1);
        image2 = (ImageView) view.findViewById(R.id.image_2);
        this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The manager's view-controller reference must still hold a controller here, since get()
        // is dereferenced without a check.
        currentBitmap = AIWatchManager.getInstance(context).getViewControllerRef().get().getFirstImage();
        AIWatchImageUtils.setImageOrDefault(context, image1, currentBitmap);
    }

    private void initLoadingView() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "initLoadingView");
        }
        // Created lazily on the first showLoading call, with this layout passed as its host.
        loadingContent = new AIWatchLoadingContent(context, this);
    }

    public void show() {
        LogUtils.d(tag, "show()-AIWatchAnimation");
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        LogUtils.d(tag, "hide()-AIWatchAnimation");
        setVisibility(View.GONE);

    }

    public void showLoading() {
        if (loadingContent == null) {
            initLoadingView();
        }
        // No bitmap yet selects the default-image loading style; once a program image is known,
        // the video-image style is used.
        if (currentBitmap == null) {
            loadingContent.showLoading(AIWatchLoadingContent.LoadingType.DEFAULTIMAGE);
        } else {
            loadingContent.showLoading(AIWatchLoadingContent.LoadingType.VIDEOIMAGE);
        }
    }

    public void hideLoading() {
        LogUtils.d(tag, "hideLoading()-AIWatchAnimation");
        if (loadingContent != null) {
            loadingContent.hideLoading();
        }
    }

    public synchronized void startSwitchAnimation(final OnAIProgramChangeListener.Direction direction, final Bitmap currentImage, final Bitmap nextOrPreImage, final OnAIProgramChangeListener.Type type) {
        LogUtils.d(tag, "startSwitchAnimation=" + direction + "; currentImage=" + currentImage + " ;nextOrPreImage = " + nextOrPreImage);

        // The first switch clears the first-video flag, so it reads true only until a program
        // change has been animated.
        if (AIGuideShowHelper.isFirstAIWatchVideo(context)) {
            AIGuideShowHelper.setFirstAIWatchVideo(context, false);
        }

        int start = 0;
        int end = 0;

        // Cleared before show and hideLoading so that isAnimationEnd reports false for the whole
        // switch.
        animationEnd = false;
        show();
        hideLoading();

        // Updated immediately rather than at animation end, so getCurrentVideoBitmap and
        // showLoading already see the incoming image while it slides in.
        currentBitmap = nextOrPreImage;
        if (direction == OnAIProgramChangeListener.Direction.DOWN) {// current image on image1, next on image2; the container slides up by half its height
            AIWatchImageUtils.setImageOrDefault(context, image1, currentImage);
            AIWatchImageUtils.setImageOrDefault(context, image2, nextOrPreImage);

            start = 0;
            // Integer division: a container height of 1081 gives an end of -540. Before layout,
            // getHeight is 0 and the translation stays at 0.
            end = -animationViewContainer.getHeight() / 2;
        } else {
            // Any direction other than DOWN takes this branch: the incoming image goes to image1
            // and the container moves back from minus half its height to 0. For example, with a
            // height of 1080 it moves from -540 to 0.
            AIWatchImageUtils.setImageOrDefault(context, image2, currentImage);
            AIWatchImageUtils.setImageOrDefault(context, image1, nextOrPreImage);

            start = -animationViewContainer.getHeight() / 2;
            end = 0;
        }

        // The property name resolves to setTranslationY on the container, and the int bounds are
        // widened to float.
        ObjectAnimator curAnimation = ObjectAnimator.ofFloat(animationViewContainer, "TranslationY", start, end);
        curAnimation.setDuration(500);
        curAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationEnd = true;
                LogUtils.d(tag, "onAnimationEnd");
                if (null != animationListener) {
                    animationListener.onAnimationEnd(direction, type);
                }
            }
        });
        curAnimation.start();
    }

    /**
     * Only stored and returned here; callers set and read it.
     */
    public void setCurrentVideoImageUrl(String url) {
        currentVideoImageUrl = url;
    }

    public String getCurrentVideoImageUrl() {
        return currentVideoImageUrl;
    }

    public Bitmap getCurrentVideoBitmap() {
        return currentBitmap;
    }

    public boolean isAnimationEnd() {
        return animationEnd;
    }
}
