/*
 * Hosts the overlays that draw in-video ad panels and passes each player call on to them. Overlays
 * are built once, lazily, by setThreeDimensional. Until then the list is empty and the forwarding
 * loops do nothing. Setters for listeners, screen state and ad data keep their values in fields so
 * rebuildOverlays can apply them to each new overlay. Queries that return one answer (click, shown
 * state, corner rect, overlap) read only overlay 0.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

import java.util.ArrayList;
import java.util.List;

public class AdVideoInContainer extends LinearLayout implements AdOverlayContainer {
    private AdStateListener adStateListener;
    private AdClickListener clickListener;
    private Context context;
    private boolean fullScreen;
    private boolean initialized;
    private AdItem mAdItem = null;
    private OverlayVisibilityListener mListener;
    /**
     * Number of overlays that rebuildOverlays creates. It is set to 1 here and again by
     * setThreeDimensional, so one overlay is built.
     */
    private int mOverlays = 1;
    private List<AdVideoInOverlay> overlays = new ArrayList(2);
    private float scaleX;
    private float scaleY;
    private AdDisplayInfo uiConfig;

    public AdVideoInContainer(Context context) {
        super(context);
    }

    public AdVideoInContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdVideoInContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor sets the context and uiConfig that rebuildOverlays passes to every new
     * overlay. The threeDimensional and adParams arguments are not kept.
     */
    public AdVideoInContainer(Context context, boolean threeDimensional, AdCoreManager adParams, AdDisplayInfo uiConfig) {
        this(context);
        this.context = context;
        this.uiConfig = uiConfig;
    }

    public void show() {
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.show();
        }
    }

    public void hide() {
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.hide();
        }
    }

    /**
     * The item is stored before the loop so that an overlay built later receives it at the end of
     * rebuildOverlays. With no overlays yet, the loop does nothing.
     */
    public void setAdData(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdVideoInContainer", "setAdData() mControllers=" + this.overlays.size());
        }
        this.mAdItem = adItem;
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.setAdData(adItem);
        }
    }

    /**
     * Builds the overlays on the first call only and ignores later calls, so the first
     * three-dimensional choice stays until the view is recreated.
     */
    public void setThreeDimensional(boolean threeDimensional) {
        this.mOverlays = 1;
        if (!this.initialized) {
            rebuildOverlays(threeDimensional);
        }
    }

    /**
     * Setting initialized first marks the build as done. Clearing the list and removing the child
     * views together keeps the overlay list and the view hierarchy in step. Each new overlay
     * receives every value stored so far (both listeners, full-screen state and scales), so
     * setters called before the build are not lost.
     */
    private void rebuildOverlays(boolean threeDimensional) {
        this.initialized = true;
        this.overlays.clear();
        removeAllViews();
        for (int i = 0; i < this.mOverlays; i++) {
            AdVideoInOverlay overlay = new AdVideoInOverlay(this.context, this.uiConfig);
            overlay.setAdStateChangeListener(this.adStateListener);
            overlay.setOnOverlayVisibilityChangedListener(this.mListener);
            overlay.setThreeDimensional(threeDimensional);
            overlay.switchScreen(this.fullScreen, this.scaleX, this.scaleY);
            this.overlays.add(overlay);
            // -1 is MATCH_PARENT for width and height, and weight 1 shares the space evenly if
            // more than one overlay is built.
            addView(overlay, new LinearLayout.LayoutParams(-1, -1, 1.0f));
        }
        if (this.overlays.size() > 0) {
            // Only the first overlay gets the click listener, because clicks are routed to overlay
            // 0 alone. setClickListener also forwards to overlay 0 when it already exists.
            this.overlays.get(0).setClickListener(this.clickListener);
        }
        if (this.mAdItem != null) {
            setAdData(this.mAdItem);
        }
    }

    /**
     * Pushes both stored listeners to every existing overlay, so changing either listener also
     * sends the other one again, unchanged.
     */
    private void bindListeners() {
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.setAdStateChangeListener(this.adStateListener);
            overlay.setOnOverlayVisibilityChangedListener(this.mListener);
        }
    }

    public void setAdStateChangeListener(AdStateListener listener) {
        this.adStateListener = listener;
        bindListeners();
    }

    /**
     * Stored so that overlays built later start with the same screen mode and scales.
     */
    public void switchScreen(boolean fullScreen, float scaleX, float scaleY) {
        this.fullScreen = fullScreen;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.switchScreen(fullScreen, this.scaleX, this.scaleY);
        }
    }

    public void notifyPause() {
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.notifyPause();
        }
    }

    public void notifyRestart() {
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.notifyRestart();
        }
    }

    public void setClickListener(AdClickListener listener) {
        this.clickListener = listener;
        if (this.overlays.size() > 0) {
            this.overlays.get(0).setClickListener(listener);
        }
    }

    /**
     * Returns false when no overlay has been built yet.
     */
    public boolean clickInteractionAd() {
        if (this.overlays.size() > 0) {
            return this.overlays.get(0).clickInteractionAd();
        }
        return false;
    }

    public void hideInteractionCommon() {
        for (AdVideoInOverlay overlay : this.overlays) {
            overlay.hideInteractionCommon();
        }
    }

    /**
     * The loop returns on its first pass, so this reports only the first overlay's state, and
     * false when none exist.
     */
    public boolean isOverlayShown() {
        for (AdVideoInOverlay overlay : this.overlays) {
            return overlay.isOverlayShown();
        }
        return false;
    }

    public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdVideoInContainer", "setOnOverlayVisibilityChangedListener()");
        }
        this.mListener = listener;
        bindListeners();
    }

    /**
     * Delegates to overlay 0. The guard tests the configured count rather than the list, so
     * callers need setThreeDimensional to have built the overlays first.
     */
    public Rect getWholeCornerRect() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdVideoInContainer", "getWholeCornerRect()>>>>>");
        }
        Rect wholeCornerRect = null;
        if (this.mOverlays > 0) {
            wholeCornerRect = this.overlays.get(0).getWholeCornerRect();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdVideoInContainer", "getWholeCornerRect()<<<< Rect:" + wholeCornerRect);
        }
        return wholeCornerRect;
    }

    @Override // com.norlelor.video.player.ui.ad.AdOverlayContainer
    public boolean isOverLapped(Rect rect) {
        // A null rect gives false without touching the overlays. Otherwise overlay 0 answers,
        // which needs the overlays to be built.
        if (rect != null) {
            return this.overlays.get(0).isOverLapped(rect);
        }
        return false;
    }
}
