/*
 * Full-size ad layer over the video that stacks six ad containers and turns the player's state
 * calls into show, hide, pause and restart calls on them. initContainers builds every container
 * with one shared AdCoreManager and the AdDisplayInfo config, and an AdController serves page ad
 * data. Only the five-argument constructor runs it, so the other constructors leave every
 * container null. Visibility listeners on the pause, common pause, video-in and whole-corner
 * containers call refreshWholeCornerAd, which pauses the whole-corner ad while another overlay
 * covers it. middleAdShowing, set by showMiddleAdPlaying and cleared by showMiddleAdEnd, keeps the
 * onGone handlers from restarting ads during a middle ad.
 */
package com.norlelor.video.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.ext.player.AdDataListener;
import com.norlelor.sdk.ext.player.AdDisplayData;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.ad.AdClickListener;
import com.norlelor.video.player.ui.ad.AdCommonPauseContainer;
import com.norlelor.video.player.ui.ad.AdCoreManager;
import com.norlelor.video.player.ui.ad.AdCornerContainer;
import com.norlelor.video.player.ui.ad.AdOverlayContainer;
import com.norlelor.video.player.ui.ad.AdPauseContainer;
import com.norlelor.video.player.ui.ad.AdVideoInContainer;
import com.norlelor.video.player.ui.ad.OverlayVisibilityListener;
import com.norlelor.video.player.ui.ad.PasterAdContainer;
import com.norlelor.video.player.ui.ad.QrImageLoader;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.player.ui.ad.WrapperAdItem;
import com.norlelor.video.player.ui.baseads.AdController;

import java.util.ArrayList;
import java.util.List;

/**
 * video ad view
 */

public class GalaAdView extends FrameLayout implements AdView {
    /**
     * Appends hashCode() so that log lines from separate instances can be told apart.
     */
    private String logTag = "Player/Ui/AdView" + hashCode();
    /**
     * Created once in initContainers and handed to all six containers.
     */
    private AdCoreManager adCoreManager;

    private PasterAdContainer pasterAdContainer;

    private AdPauseContainer pauseAdContainer;

    private AdCornerContainer cornerAdContainer;

    /**
     * 浮层广告区域 pause common
     */
    private AdCommonPauseContainer commonPauseAdContainer;

    private AdVideoInContainer videoInAdContainer;

    /**
     * Same class as videoInAdContainer. It differs only in the listener it gets and in
     * refreshWholeCornerAd, which pauses it whenever videoInAdContainer or commonPauseAdContainer
     * overlaps its corner rect.
     */
    private AdVideoInContainer wholeCornerAdContainer;

    /**
     * Page ads go through this rather than through a container: setPageAdInfo, getAdData,
     * requestAd and clearAd all use it. It also receives the state listener and the position
     * listener.
     */
    private AdController adFetcher;

    private AdDisplayInfo adConfig;
    private ViewGroup parentView;
    private Context context;
    private AdItem currentAdItem;

    /**
     * Registered on both pause containers. When either overlay appears, the video-in ad is paused.
     * When one goes, the video-in ad is restarted, but only while no middle ad plays. Each handled
     * case ends with refreshWholeCornerAd re-deciding the whole-corner ad.
     */
    OverlayVisibilityListener pauseOverlayListener = new OverlayVisibilityListener() {
        @Override
        public void onVisible() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mOnPauseAdOverlayVisibilityChangedListener.onVisible()");
            }
            if (videoInAdContainer != null) {
                videoInAdContainer.notifyPause();
            }
            refreshWholeCornerAd();
        }

        @Override
        public void onGone() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mOnPauseAdOverlayVisibilityChangedListener.onGone()");
            }
            // During a middle ad, showMiddleAdPlaying has paused these containers and
            // showMiddleAdEnd restarts them, so restarting here would resume them before the
            // middle ad ends.
            if (!middleAdShowing) {
                if (videoInAdContainer != null) {
                    videoInAdContainer.notifyRestart();
                }
                refreshWholeCornerAd();
            }
        }
    };

    /**
     * True from showMiddleAdPlaying until showMiddleAdEnd; read only by the two onGone handlers.
     */
    private boolean middleAdShowing;

    /**
     * Registered on videoInAdContainer, not on a pause container. Its appearing re-checks overlap.
     * Its going restarts the whole-corner ad directly, without an overlap check, unless a middle
     * ad is playing.
     */
    OverlayVisibilityListener commonOverlayListener = new OverlayVisibilityListener() {
        @Override
        public void onVisible() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mOnComonOverlayAdVisibilityChangedListener.onVisible()");
            }
            refreshWholeCornerAd();
        }

        @Override
        public void onGone() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mOnComonOverlayAdVisibilityChangedListener.onGone()");
            }
            if (!middleAdShowing && wholeCornerAdContainer != null) {
                wholeCornerAdContainer.notifyRestart();
            }
        }
    };

    /**
     * Registered on wholeCornerAdContainer itself, so that when it appears under another overlay
     * refreshWholeCornerAd can pause it at once; onGone only logs.
     */
    OverlayVisibilityListener wholeCornerListener = new OverlayVisibilityListener() {
        @Override
        public void onVisible() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mOnWholeCornerAdVisibilityChangedListener.onVisible()");
            }
            refreshWholeCornerAd();
        }

        @Override
        public void onGone() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mOnWholeCornerAdVisibilityChangedListener.onGone()");
            }
        }
    };


    /**
     * Set on videoInAdContainer. A click hides the plain pause ad and shows the clicked ad's small
     * image as a common pause ad built by buildPauseAdItem.
     */
    AdClickListener clickListener = new AdClickListener() {

        @Override
        public void onClick(int adId, Bitmap smallImg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "OnClick()");
            }
            pauseAdContainer.hide();
            WrapperAdItem adItem = buildPauseAdItem(smallImg);
            commonPauseAdContainer.setAdData(adItem);
        }

    };

    /**
     * Stores context but builds no containers; the five-argument constructor calls this one first
     * and then builds them.
     */
    public GalaAdView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Neither this nor the three-argument constructor stores context or builds containers, so most
     * methods here need the five-argument constructor.
     */
    public GalaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * initContainers must run before changeMode, since changeMode only reaches containers that
     * already exist. FULLSCREEN ignores the given ratio and uses 1.
     */
    public GalaAdView(AdDisplayInfo adConfig, ViewGroup parentView, Context context, ScreenMode screenMode, float ratio) {
        this(context);
        this.context = context;
        this.adConfig = adConfig;
        this.parentView = parentView;
        initContainers();
        if (screenMode == ScreenMode.FULLSCREEN) {
            changeMode(true, 1);
        } else {
            changeMode(false, ratio);
        }
    }

    /**
     * 初始化广告页面布局元素
     */
    private void initContainers() {
        // FrameLayout draws children in the order they are added, so each later container draws
        // above the earlier ones. The whole-corner container is lowest, then video-in, paster,
        // pause and common pause, with corner on top.
        adCoreManager = new AdCoreManager(this.context);
        // 整屏角标广告容器
        wholeCornerAdContainer = new AdVideoInContainer(this.context, false, adCoreManager, adConfig);
        FrameLayout.LayoutParams ap = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(wholeCornerAdContainer, ap);

        wholeCornerAdContainer.setOnOverlayVisibilityChangedListener(wholeCornerListener);

        videoInAdContainer = new AdVideoInContainer(this.context, false, adCoreManager, adConfig);
        FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoInAdContainer, pp);
        videoInAdContainer.setClickListener(clickListener);
        videoInAdContainer.setOnOverlayVisibilityChangedListener(commonOverlayListener);

        pasterAdContainer = new PasterAdContainer(this.context, false, adCoreManager, adConfig);
        FrameLayout.LayoutParams pap = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(pasterAdContainer, pap);

        pauseAdContainer = new AdPauseContainer(this.context, false, adCoreManager, adConfig);
        FrameLayout.LayoutParams apap = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pauseAdContainer.setOnOverlayVisibilityChangedListener(pauseOverlayListener);
        addView(pauseAdContainer, apap);

        commonPauseAdContainer = new AdCommonPauseContainer(this.context, false, adCoreManager, adConfig);
        FrameLayout.LayoutParams cppp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        commonPauseAdContainer.setOnOverlayVisibilityChangedListener(pauseOverlayListener);
        addView(commonPauseAdContainer, cppp);

        cornerAdContainer = new AdCornerContainer(this.context, false, adCoreManager, adConfig);
        FrameLayout.LayoutParams aac = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(cornerAdContainer, aac);


        adFetcher = new AdController(this.context);
    }

    @Override
    public void setThreeDimensional(boolean isThreeDimensional) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setThreeDimensional()");
        }
        pauseAdContainer.setThreeDimensional(isThreeDimensional);
        cornerAdContainer.setThreeDimensional(isThreeDimensional);
        videoInAdContainer.setThreeDimensional(isThreeDimensional);
        wholeCornerAdContainer.setThreeDimensional(isThreeDimensional);
        commonPauseAdContainer.setThreeDimensional(isThreeDimensional);

    }

    @Override
    public void showAdPlaying(int duration) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showAdPlaying(" + duration + ")");
        }
        // Milliseconds become whole seconds, rounded half up: 15499 gives 15 and 15500 gives 16.
        float adDuration = (float) duration / 1000;
        int secDuration = Math.round(adDuration);
        pasterAdContainer.show(secDuration, 1);
        pauseAdContainer.hide();
        commonPauseAdContainer.hide();
        // Keeps the pause ad from showing while this ad plays; showPlaying turns it back on.
        pauseAdContainer.enableShow(false);
        currentAdItem = null;
    }

    @Override
    public void showMiddleAdPlaying(int duration) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showMiddleAdPlaying(" + duration + ")");
        }
        // Set before the hide calls below, so any onGone they trigger already sees the middle ad
        // and does not restart the video-in ads.
        middleAdShowing = true;
        float adDuration = (float) duration / 1000;
        int secDuration = Math.round(adDuration);
        pauseAdContainer.hide();
        commonPauseAdContainer.hide();
        pauseAdContainer.enableShow(false);
        // Paused explicitly, because the flag only blocks restarts and does not pause anything by
        // itself.
        videoInAdContainer.notifyPause();
        wholeCornerAdContainer.notifyPause();
        pasterAdContainer.show(secDuration, 2);
        currentAdItem = null;
    }

    @Override
    public void showPlaying(boolean onlyStopAd) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showPlaying()");
        }
        // Only the pause and paster layers are hidden; the corner, video-in and whole-corner ads
        // are left as they are.
        pauseAdContainer.hide();
        pasterAdContainer.hide();
        pauseAdContainer.enableShow(true);
        commonPauseAdContainer.hide();
        currentAdItem = null;
    }

    @Override
    public void showMiddleAdEnd() {
        // Cleared before the restarts, so overlay onGone events from here on restart the video-in
        // ads again.
        middleAdShowing = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showMiddleAdEnd()");
        }
        if (videoInAdContainer != null) {
            videoInAdContainer.notifyRestart();
        }
        if (wholeCornerAdContainer != null) {
            wholeCornerAdContainer.notifyRestart();
        }
        if (pasterAdContainer != null) {
            pasterAdContainer.hide();
        }
    }

    @Override
    public void showCompleted() {
    }

    @Override
    public void showStopped() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showStopped()");
        }
        // Unlike hideAll, leaves videoInAdContainer and wholeCornerAdContainer untouched.
        pauseAdContainer.hide();
        pasterAdContainer.hide();
        cornerAdContainer.hide();
        commonPauseAdContainer.hide();
    }

    @Override
    public void showLoading(String percent) {

    }

    @Override
    public void showPaused() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showPaused()");
        }

        if (pauseAdContainer != null) {
            pauseAdContainer.show();
        }
        if (commonPauseAdContainer != null) {
            commonPauseAdContainer.show();
        }

    }

    @Override
    public void setStartAdInfo(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setStartAdInfo()");
        }
        pasterAdContainer.setAdData(adItem);
    }

    @Override
    public void setPauseAdInfo(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showPause()");
        }
        // Type 6 goes to the common pause container wrapped in a WrapperAdItem, and any other type
        // goes to the plain pause container. The other container is hidden first, so only one
        // pause ad stays up. adItem must not be null, because getType is called on it.
        if (adItem.getType() == 6) {
            pauseAdContainer.hide();
            WrapperAdItem wadItem = new WrapperAdItem(adItem);
            commonPauseAdContainer.setAdData(wadItem);
        } else {
            commonPauseAdContainer.hide();
            pauseAdContainer.setAdData(adItem);
        }
    }

    @Override
    public void setCornerAdInfo(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setCornerAdInfo()");
        }
        cornerAdContainer.setAdData(adItem);
    }

    @Override
    public void setAdStateChangeListener(AdStateListener listener) {

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setAdStateChangeListener()");
        }
        // The same listener goes to all six containers and to adFetcher.
        pasterAdContainer.setAdStateChangeListener(listener);
        pauseAdContainer.setAdStateChangeListener(listener);
        cornerAdContainer.setAdStateChangeListener(listener);
        videoInAdContainer.setAdStateChangeListener(listener);
        wholeCornerAdContainer.setAdStateChangeListener(listener);
        commonPauseAdContainer.setAdStateChangeListener(listener);
        adFetcher.setAdStateListener(listener);
    }

    @Override
    public void setOnAdOverlayInfoListener(OverlayListener listener) {
        pasterAdContainer.setOnAdOverlayInfoListener(listener);
    }

    @Override
    public void hideAll() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hideAll()");
        }
        pasterAdContainer.hide();
        cornerAdContainer.hide();
        pauseAdContainer.hide();
        commonPauseAdContainer.hide();
        videoInAdContainer.hide();
        wholeCornerAdContainer.hide();
        currentAdItem = null;

    }

    /**
     * True if either pause container shows its overlay; getShownAdType reports this as code 4.
     */
    public boolean isPauseAdShow() {
        boolean isShow = commonPauseAdContainer.isOverlayShown() || pauseAdContainer.isOverlayShown();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isPauseAdShow=" + isShow);
        }
        return isShow;
    }

    public void hideFrontAdRedirect() {
        if (this.pasterAdContainer != null) {
            pasterAdContainer.hideJumpImg();
        }
    }

    /**
     * 当前广告是否允许显示跳转入口，默认为false
     */
    private boolean isEnableJump() {
        boolean jump = false;
        if (this.pasterAdContainer != null) {
            jump = pasterAdContainer.isEnableJump();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isEnableJump() jump=" + jump);
        }

        return jump;
    }

    @Override
    public void notifyAdChange(int mode, int payPageType) {
        if (pasterAdContainer != null) {
            pasterAdContainer.adChange(mode, payPageType);
        }
    }

    public void showFrontAdRedirect() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showFrontAdRedirect()");
        }
        if (this.pasterAdContainer != null) {
            this.pasterAdContainer.jumpFrontAd();
        }
    }

    @Override
    public void skipAd(int ui) {
        LogUtils.d(logTag, "skipAd()");
        if (this.pasterAdContainer != null) {
            this.pasterAdContainer.skipAd(ui);
        }
    }


    /**
     * Page ads are not drawn by this view; the item is only handed to adFetcher.
     */
    @Override
    public void setPageAdInfo(AdItem adItem) {
        adFetcher.setAd(adItem);
    }

    @Override
    public void setVideoInAdInfo(AdItem adItem) {
        videoInAdContainer.setAdData(adItem);
    }

    @Override
    public void setWholeCornerAdInfo(AdItem adItem) {
        wholeCornerAdContainer.setAdData(adItem);
    }


    @Override
    public void setAdFetcher(AdPositionListener listener) {
        if (adFetcher != null) {
            adFetcher.setAdFetcher(listener);
        }

    }

    @Override
    public List<Integer> getShownAdType() {
        // Adds 4 when either pause overlay is shown, and 100 when the paster jump image type is
        // 100, 101 or 102. A shown pause ad with jump type 101 gives [4, 100], and nothing shown
        // gives an empty list.
        List<Integer> list = new ArrayList<Integer>();
        boolean show = isPauseAdShow();
        if (show) {
            list.add(4);
        }
        if (pasterAdContainer != null) {
            int jumpType = pasterAdContainer.getJumpImgShow();
            if (jumpType == 101 ||
                    jumpType == 102 ||
                    jumpType == 100) {
                list.add(100);
            }
        }
        return list;
    }

    @Override
    public void showAd(int type) {
        // Only 100 is handled, by showing the front ad redirect; any other type does nothing.
        switch (type) {
            case 100:
                showFrontAdRedirect();
                break;
            default:
                break;
        }

    }

    @Override
    public void hideAd(int type) {
        // Type 9 falls through into 1, hiding the whole-corner and paster ads. Type 3 falls
        // through into 100, hiding the corner ad and the front redirect. Type 4 hides only the
        // plain pause container and 6 only the common one. Unknown types just log.
        switch (type) {
            case 9:
                if (wholeCornerAdContainer != null) {
                    wholeCornerAdContainer.hide();
                }
                // fall-through
            case 1:
                if (pasterAdContainer != null) {
                    pasterAdContainer.hide();
                }
                break;
            case 3:
                if (cornerAdContainer != null) {
                    cornerAdContainer.hide();
                }
                // fall-through
            case 100:
                hideFrontAdRedirect();
                break;
            case 4:
                if (pauseAdContainer != null) {
                    pauseAdContainer.hide();
                }
                currentAdItem = null;
                break;
            case 5:
                if (videoInAdContainer != null) {
                    videoInAdContainer.hide();
                }
                break;
            case 6:
                if (commonPauseAdContainer != null) {
                    commonPauseAdContainer.hide();
                }
                currentAdItem = null;
                break;
            case 103:
                if (videoInAdContainer != null) {
                    videoInAdContainer.hideInteractionCommon();
                }
                if (wholeCornerAdContainer != null) {
                    wholeCornerAdContainer.hideInteractionCommon();
                }
                break;

            default:
                break;

        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hideAdOverlay() type=" + type);
        }
    }

    @Override
    public AdDisplayData getAdData(int type) {
        // Returns null when adFetcher was never created, which happens with any constructor but
        // the five-argument one.
        if (adFetcher != null) {
            return adFetcher.getAdData(type);
        }
        return null;
    }

    @Override
    public void requestAd(int type, AdDataListener listener) {
        if (adFetcher != null) {
            adFetcher.requestAd(type, listener);
        }
    }

    @Override
    public void clearAd() {
        if (adFetcher != null) {
            adFetcher.clearAd();
        }
    }

    @Override
    public boolean isEnabledSkipAd(int type) {
        boolean enable = false;
        if (pasterAdContainer != null) {
            enable = pasterAdContainer.isEnableSkip(type);
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "isEnabledSkipAd() false");
            }
        }
        return enable;
    }

    public void showAdHint(int type) {

    }

    public void hideAdHint(int type) {

    }

    public void clearBaseAd() {
        adFetcher.clearAd();
    }

    @Override
    public void setWebViewParams(WebViewParams params) {
        if (pasterAdContainer != null) {
            pasterAdContainer.setWebViewParams(params);
        }
    }

    @Override
    public List<Integer> getShowThroughType() {
        // Unlike getShownAdType, this reports the raw jump image type in a one-item list. With no
        // paster container it returns null rather than an empty list.
        if (pasterAdContainer == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        int shownType = pasterAdContainer.getJumpImgShow();
        list.add(shownType);
        return list;
    }

    @Override
    public void startPurchasePage() {
        if (pasterAdContainer != null) {
            pasterAdContainer.startPurchasePage();
        }
    }

    @Override
    public List<Integer> getShowThroughState() {
        // Same shape as getShowThroughType, but reports the jump image state instead of the type.
        if (pasterAdContainer == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        int shownState = pasterAdContainer.getJumpImgState();
        list.add(shownState);
        return list;
    }

    @Override
    public void setEnableShow(boolean enable) {
        // Reaches only the corner container; the pause container's enableShow is driven by
        // showAdPlaying, showMiddleAdPlaying and showPlaying.
        if (cornerAdContainer != null) {
            cornerAdContainer.setEnableShow(enable);
        }

    }

    @Override
    public boolean isOriginalAdPlaying() {
        // True only when the paster's current item has deliver type 4; false when there is no
        // container or no item.
        if (pasterAdContainer != null) {
            AdItem pastAd = pasterAdContainer.getAdItem();
            if (pastAd == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "pastAd is NULL");
                }
            } else {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "isOriginalAdPlaying() pastAd:" + pastAd);
                }
                int deliverType = pastAd.getAdDeliverType();
                return deliverType == 4;
            }
        }
        return false;
    }

    private WrapperAdItem buildPauseAdItem(Bitmap smallImg) {
        // Wraps null instead of an AdItem, so everything the common pause container gets comes
        // from the fields set here; the width scale works out to 750/1200 = 0.625.
        WrapperAdItem adItem = new WrapperAdItem(null);
        adItem.setImageHeight(720);
        adItem.setImageWidth(1200);
        adItem.setImageHeightScale(0.667);
        adItem.setImageWidthScale(750f / 1200f);
        adItem.setBitmap(smallImg);
        adItem.setRenderType(2);
        adItem.setTag(10001);
        return adItem;
    }


    @Override
    public void changeMode(boolean isFullScreen, float zoomRatio) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "changeMode() isFullScreen=" + isFullScreen);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "changeMode() zoomRatio=" + zoomRatio);
        }
        if (pasterAdContainer != null) {
            pasterAdContainer.switchScreen(isFullScreen, zoomRatio);
        }
        if (pauseAdContainer != null) {
            pauseAdContainer.switchScreen(isFullScreen, zoomRatio);
        }
        if (pauseAdContainer != null) {
            commonPauseAdContainer.switchScreen(isFullScreen, zoomRatio);
        }

        if (cornerAdContainer != null) {
            cornerAdContainer.switchScreen(isFullScreen, zoomRatio);
        }
        // The four containers above take zoomRatio as is, while the two AdVideoInContainers get
        // two ratios derived from it. Full screen gives 1.0 and 1.0. Windowed 0.72 gives 0.506 and
        // 0.658, and windowed 0.54 gives 0.445 for both. Any other windowed value is passed
        // through unchanged for both.
        float ratio = zoomRatio;
        float ratio2 = zoomRatio;
        if (!isFullScreen) {
            // Exact float comparison: the ratio must equal the literal 0.72f, so a computed
            // 0.7200001 falls through unchanged.
            if (zoomRatio == 0.72f) {
                ratio = 0.506f;
                ratio2 = 0.658f;
            } else if (zoomRatio == 0.54f) {
                ratio = 0.445f;
                ratio2 = 0.445f;
            }
        } else {
            ratio = 1.0f;
            ratio2 = 1.0f;
        }

        if (videoInAdContainer != null) {
            videoInAdContainer.switchScreen(isFullScreen, ratio, ratio2);
        }
        if (wholeCornerAdContainer != null) {
            wholeCornerAdContainer.switchScreen(isFullScreen, ratio, ratio2);
        }

    }

    @Override
    public boolean isEnabledClickThroughAd() {
        return isEnableJump();

    }

    // 广告相关容器发生重叠
    private boolean isAdAreaOverlapped(AdOverlayContainer uplayerContainer,
                                       AdVideoInContainer cornerContainer) {
        // False when either container is null; otherwise the upper container decides whether it
        // overlaps the whole-corner rect of cornerContainer.
        boolean isOverLapped = false;
        if (uplayerContainer != null && cornerContainer != null) {
            isOverLapped = uplayerContainer.isOverLapped(cornerContainer.getWholeCornerRect());
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag,
                    "isAdArearOverlapped():uplayerContainer" + uplayerContainer
                            + " , cornerContainer:" + cornerContainer
                            + " isOverLapped:" + isOverLapped);
        }

        return isOverLapped;
    }

    private void refreshWholeCornerAd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "needHideWholeCornerAd>>>>>");
        }
        if (wholeCornerAdContainer != null) {
            boolean isCommonOverlapped = isAdAreaOverlapped(videoInAdContainer, wholeCornerAdContainer);
            boolean isPauseOverlapped = isAdAreaOverlapped(commonPauseAdContainer, wholeCornerAdContainer);
            // showWholeAd true means pause: the whole-corner ad is paused while the video-in or
            // common pause container covers it, and restarted otherwise.
            boolean showWholeAd = isCommonOverlapped || isPauseOverlapped;
            if (showWholeAd) {
                wholeCornerAdContainer.notifyPause();
            } else {
                wholeCornerAdContainer.notifyRestart();
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "needHideWholeCornerAd:" + showWholeAd + " , isCommonOverlapped:" + isCommonOverlapped
                        + " isPauseOverlapped:" + isPauseOverlapped);
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "needHideWholeCornerAd<<<<<");
        }
    }

    public void notifyWindowSizeChanged() {
        // Always treated as full screen, with the ratio recomputed from the parent view given to
        // the five-argument constructor.
        float ratio = QrImageLoader.getZoomRatio(context, parentView);
        changeMode(true, ratio);
    }

    @Override
    public boolean handleJsKeyEvent(KeyEvent event) {
        // Needs pasterAdContainer, which only the five-argument constructor creates.
        return pasterAdContainer.handleJsKeyEvent(event);
    }

    @Override
    public boolean clickInteractionAd() {
        // Returns false when videoInAdContainer does not exist.
        if (videoInAdContainer != null) {
            return videoInAdContainer.clickInteractionAd();
        }
        return false;
    }

    @Override
    public void showQuestionnaireAd() {
        pasterAdContainer.showQuestionnaireAd();
    }

}
