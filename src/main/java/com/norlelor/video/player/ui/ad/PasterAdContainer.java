/*
 * Hosts the overlays for paster ads and passes player calls on to them. Overlays are built lazily
 * by the first show or setAdData, and again on every setThreeDimensional call. A build discards
 * the old overlays and applies the stored listeners, screen state and web view parameters to the
 * new one. The listener setters only store their value, so they must be called before the build to
 * take effect. Calls that act on a single ad (skip, jump, purchase page, key events,
 * questionnaire) go to overlay 0 only and fall back to a default when no overlay exists yet.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.AdView.OverlayListener;
import com.norlelor.video.player.ui.ad.hint.SkipHandler;

import java.util.ArrayList;
import java.util.List;

public class PasterAdContainer extends LinearLayout implements SkipHandler {
    private AdCoreManager adParams;
    private AdStateListener adStateListener;
    private Context context;
    private boolean fullScreen;
    private boolean initialized;
    private OverlayListener overlayInfoListener;
    private float scale;
    private boolean threeDimensional;
    private AdDisplayInfo uiConfig;
    /**
     * One overlay is built per rebuild.
     */
    private int mOverlays = 1;
    private List<PasterAdOverlay> overlays = new ArrayList(2);
    private OverlayVisibilityListener visibilityListener;
    private WebViewParams webViewParams;

    public PasterAdContainer(Context context) {
        super(context);
        this.context = context;
    }

    public PasterAdContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public PasterAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor stores uiConfig and adParams. The stored threeDimensional
     * flag is not used, because lazy builds always pass false.
     */
    public PasterAdContainer(Context context, boolean threeDimensional, AdCoreManager adParams, AdDisplayInfo uiConfig) {
        this(context);
        this.context = context;
        this.threeDimensional = threeDimensional;
        this.adParams = adParams;
        this.uiConfig = uiConfig;
    }

    /**
     * On first use this builds with threeDimensional false, then passes both times to every
     * overlay.
     */
    public void show(int videoTime, int adTime) {
        if (!this.initialized) {
            rebuildOverlays(false);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "show()");
        }
        for (PasterAdOverlay overlay : this.overlays) {
            overlay.show(videoTime, adTime);
        }
    }

    public void hide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "hide()");
        }
        for (PasterAdOverlay overlay : this.overlays) {
            overlay.hide();
        }
    }

    /**
     * The build happens before the loop so the first item reaches a fresh overlay. The item is not
     * stored here, so overlays from a later rebuild lack it until setAdData is called again.
     */
    public void setAdData(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "setAdData() mControllers=" + this.overlays.size());
        }
        if (!this.initialized) {
            rebuildOverlays(false);
        }
        for (PasterAdOverlay overlay : this.overlays) {
            overlay.setAdData(adItem);
        }
    }

    /**
     * Reads the item back from overlay 0, and returns null when no overlay has been built.
     */
    public AdItem getAdItem() {
        AdItem adItem = null;
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                adItem = passterAdOverlay.getAdItem();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "adItem:" + adItem);
        }
        return adItem;
    }

    /**
     * Rebuilds every time, even when overlays already exist, so it discards the current overlays
     * along with their ad data.
     */
    public void setThreeDimensional(boolean threeDimensional) {
        rebuildOverlays(threeDimensional);
    }

    /**
     * initialized is set first so that later show and setAdData calls skip the build. -1 is
     * MATCH_PARENT in both directions.
     */
    private void rebuildOverlays(boolean threeDimensional) {
        this.initialized = true;
        this.overlays.clear();
        removeAllViews();
        for (int i = 0; i < this.mOverlays; i++) {
            PasterAdOverlay overlay = new PasterAdOverlay(this.context, this.uiConfig);
            overlay.setAdStateChangeListener(this.adStateListener);
            overlay.setOnAdOverlayInfoListener(this.overlayInfoListener);
            overlay.setOnOverlayVisibilityChangedListener(this.visibilityListener);
            overlay.switchScreen(this.fullScreen, this.scale);
            overlay.setWebViewParams(this.webViewParams);
            this.overlays.add(overlay);
            addView(overlay, new LinearLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Stored so that overlays built later start with the same mode and scale.
     */
    public void switchScreen(boolean fullScreen, float scale) {
        this.fullScreen = fullScreen;
        this.scale = scale;
        for (PasterAdOverlay overlay : this.overlays) {
            overlay.switchScreen(fullScreen, scale);
        }
    }

    /**
     * Stored only: an overlay that already exists keeps its earlier listener until the next
     * rebuild.
     */
    public void setAdStateChangeListener(AdStateListener listener) {
        this.adStateListener = listener;
    }

    /**
     * Stored for the next build only, like the state listener.
     */
    public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public boolean isEnableJump() {
        boolean jump = false;
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                jump = passterAdOverlay.isEnableJump();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "isEnableJump() jump=" + jump);
        }
        return jump;
    }

    /**
     * Returns false when no overlay exists. Otherwise overlay 0 decides for the given video type.
     */
    @Override // com.norlelor.video.player.ui.ad.hint.SkipHandler
    public boolean isEnableSkip(int videoType) {
        boolean skip = false;
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                skip = passterAdOverlay.isEnableSkip(videoType);
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "isEnableSkip() skip=" + skip);
        }
        return skip;
    }

    public void jumpFrontAd() {
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                passterAdOverlay.jumpFrontAd();
            }
        }
    }

    public void hideJumpImg() {
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                passterAdOverlay.hideJumpAd();
            }
        }
    }

    /**
     * Returns 200 when no overlay exists, and otherwise the value from overlay 0.
     */
    public int getJumpImgShow() {
        int show = 200;
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                show = passterAdOverlay.getJumpImgShow();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "isJumpImgShow() show=" + show);
        }
        return show;
    }

    /**
     * Passes the current ad index and the total count to overlay 0. Nothing happens before the
     * build.
     */
    public void adChange(int curIndex, int allCount) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "adChange()");
        }
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                passterAdOverlay.adChange(curIndex, allCount);
            }
        }
    }

    @Override // com.norlelor.video.player.ui.ad.hint.SkipHandler
    public void skipAd(int videoType) {
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                passterAdOverlay.skipAd(videoType);
            }
        }
    }

    /**
     * Unlike the listener setters, this both stores the parameters for future builds and pushes
     * them to overlay 0 if it exists.
     */
    public void setWebViewParams(WebViewParams params) {
        this.webViewParams = params;
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                passterAdOverlay.setWebViewParams(params);
            }
        }
    }

    public void startPurchasePage() {
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                passterAdOverlay.startPurchasePage();
            }
        }
    }

    /**
     * Returns -1 when no overlay exists.
     */
    public int getJumpImgState() {
        int state = -1;
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                state = passterAdOverlay.getJumpImgState();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/PasterAdContainer", "isJumpImgShow() state=" + state);
        }
        return state;
    }

    /**
     * Returns false, leaving the key unhandled, until an overlay is built.
     */
    public boolean handleJsKeyEvent(KeyEvent event) {
        boolean hadle = false;
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                hadle = passterAdOverlay.handleJsKeyEvent(event);
            }
        }
        return hadle;
    }

    public void showQuestionnaireAd() {
        if (!ListUtils.isEmpty(this.overlays)) {
            PasterAdOverlay passterAdOverlay = this.overlays.get(0);
            if (passterAdOverlay != null) {
                passterAdOverlay.showQuestionnaireAd();
            }
        }
    }

    /**
     * Stored only, like the other listeners, and it reaches an overlay at the next build.
     */
    public void setOnAdOverlayInfoListener(OverlayListener listener) {
        this.overlayInfoListener = listener;
    }
}
