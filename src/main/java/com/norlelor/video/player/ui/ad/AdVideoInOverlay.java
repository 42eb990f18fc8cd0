/*
 * Holds three GIF ad panels and routes each ad item to the panel registered for its type, keyed 5,
 * 7 and 9. The same panel objects sit in two places. Through mSubPanels, lifecycle, scale,
 * listener and dismiss calls reach all three. Through panelsByType, setAdData, isOverlayShown and
 * getWholeCornerRect pick one. lock guards lookups in panelsByType and the choice of current
 * panel, and a rect read from the type-9 panel is cached until switchScreen clears it.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdVideoInOverlay extends RelativeLayout {
    /**
     * Type of the last accepted ad item. It stays 0 until one arrives, and isOverlayShown looks up
     * its panel by this value.
     */
    private int adType;
    private Context context;
    private AdPanel currentPanel;
    private Map<Integer, AdPanel> panelsByType;
    private Object lock = new Object();
    private List<AdPanel> mSubPanels = new ArrayList();
    private Rect mWholeCornerRect = null;

    public AdVideoInOverlay(Context context) {
        super(context);
        this.panelsByType = new HashMap();
        this.context = context;
    }

    public AdVideoInOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.panelsByType = new HashMap();
        this.context = context;
    }

    public AdVideoInOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.panelsByType = new HashMap();
        this.context = context;
    }

    public AdVideoInOverlay(Context context, AdDisplayInfo uiConfig) {
        this(context);
        initPanels(uiConfig);
    }

    /**
     * Each panel is added to the list in the order 5, 7, 9, which is the order in which
     * clickInteractionAd and isOverLapped visit them.
     */
    private void initPanels(AdDisplayInfo uiConfig) {
        GifAdPanel gifAdPanel = new GifAdPanel(uiConfig);
        GifAdPanel gifAdPanelWholeC = new GifAdPanel(uiConfig);
        GifAdPanel gifAdPanelFoucs = new GifAdPanel(uiConfig);
        this.mSubPanels.add(gifAdPanel);
        this.mSubPanels.add(gifAdPanelWholeC);
        this.mSubPanels.add(gifAdPanelFoucs);
        // panels are looked up by the ad item's type
        synchronized (this.lock) {
            this.panelsByType.put(5, gifAdPanel);
            this.panelsByType.put(7, gifAdPanelWholeC);
            this.panelsByType.put(9, gifAdPanelFoucs);
        }
    }

    /**
     * A null item, or one that fails isValidAd, is ignored and leaves the previous panel and type
     * untouched. Otherwise adType is recorded even when no panel matches, so an unknown type makes
     * isOverlayShown return false. A matching panel is reset before initView attaches it to this
     * layout, and then it is given the item.
     */
    public void setAdData(AdItem adItem) {
        if (adItem != null) {
            if (!isValidAd(adItem)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Ui/AdVideoInOverlay", "uneffective scale");
                    return;
                }
                return;
            }
            this.adType = adItem.getType();
            synchronized (this.lock) {
                this.currentPanel = this.panelsByType.get(Integer.valueOf(this.adType));
                if (this.currentPanel != null) {
                    this.currentPanel.reset();
                    this.currentPanel.initView(this.context, this);
                    this.currentPanel.setAdData(adItem);
                }
            }
        }
    }

    /**
     * Needs a positive image width and height and positive maximum width and height scales. For
     * example, width 320 and height 180 with both scales at 0.5 passes, while the same image with
     * a maximum width scale of 0 is rejected.
     */
    private boolean isValidAd(AdItem adItem) {
        boolean hasScale = true;
        if (adItem.getImageHeight() <= 0 || adItem.getImageWidth() <= 0) {
            return false;
        }
        if (adItem.getImageMaxWidthScale() <= 0.0d || adItem.getImageMaxHeightScale() <= 0.0d) {
            hasScale = false;
        }
        return hasScale;
    }

    /**
     * Resets every panel, not only the current one.
     */
    public void hide() {
        for (AdPanel panel : this.mSubPanels) {
            panel.reset();
        }
    }

    public void show() {
        for (AdPanel panel : this.mSubPanels) {
            panel.onPrepare();
        }
    }

    /**
     * fullScreen is not passed on, because panels receive only the scales. The cached corner rect
     * is set to null so that the next getWholeCornerRect reads the area from the panel again.
     */
    public void switchScreen(boolean fullScreen, float scaleX, float scaleY) {
        for (AdPanel panel : this.mSubPanels) {
            panel.setScale(scaleX, scaleY);
        }
        this.mWholeCornerRect = null;
    }

    public void setThreeDimensional(boolean threeDimensional) {
        for (AdPanel panel : this.mSubPanels) {
            panel.setTextHalfScale(threeDimensional);
        }
    }

    public void setAdStateChangeListener(AdStateListener listener) {
        for (AdPanel panel : this.mSubPanels) {
            panel.setAdStateListener(listener);
        }
    }

    public void notifyPause() {
        for (AdPanel panel : this.mSubPanels) {
            panel.notifyPause();
        }
    }

    public void notifyRestart() {
        for (AdPanel panel : this.mSubPanels) {
            panel.notifyRestart();
        }
    }

    public void setClickListener(AdClickListener listener) {
        for (AdPanel panel : this.mSubPanels) {
            panel.setClickListener(listener);
        }
    }

    /**
     * The loop returns on its first pass, so only the first panel (type 5) handles the click. It
     * returns false only if the list is empty.
     */
    public boolean clickInteractionAd() {
        for (AdPanel panel : this.mSubPanels) {
            return panel.clickInteractionAd();
        }
        return false;
    }

    public void hideInteractionCommon() {
        for (AdPanel panel : this.mSubPanels) {
            panel.dismissBandAid();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Each panel receives the listener as its state timer callback.
     */
    public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener) {
        for (AdPanel panel : this.mSubPanels) {
            panel.setStateTimerCallback(listener);
        }
    }

    /**
     * Looks the panel up again by adType instead of reading currentPanel. A type of 0, or any
     * unknown type, has no panel and gives false.
     */
    public boolean isOverlayShown() {
        synchronized (this.lock) {
            AdPanel currentPanel = this.panelsByType.get(Integer.valueOf(this.adType));
            if (currentPanel != null) {
                return currentPanel.isAdVisible();
            }
            return false;
        }
    }

    /**
     * Reads the area of the panel registered under type 9 and caches it. The panel is asked again
     * only when QrImageLoader.isEmpty reports the cached value as empty, and switchScreen resets
     * the cache to null.
     */
    public Rect getWholeCornerRect() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdVideoInOverlay", "getWholeCornerRect()>>>>>");
        }
        if (QrImageLoader.isEmpty(this.mWholeCornerRect)) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/AdVideoInOverlay", "getWholeCornerRect() mWholeCornerRect==null");
            }
            AdPanel wholeCornerPanel = this.panelsByType.get(9);
            if (wholeCornerPanel != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Ui/AdVideoInOverlay", "getWholeCornerRect() wholeCornerPanel:" + wholeCornerPanel + " wholeCornerPanel.getAdArea()");
                }
                this.mWholeCornerRect = wholeCornerPanel.getAdArea();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdVideoInOverlay", "getWholeCornerRect()<<<< Rect:" + this.mWholeCornerRect);
        }
        return this.mWholeCornerRect;
    }

    /**
     * Checks the panels in the order 5, 7, 9 and stops at the first whose area
     * QrImageLoader.isOverlapping reports as overlapping. A null rect gives false.
     */
    public boolean isOverLapped(Rect rect) {
        boolean overlapped = false;
        if (rect != null) {
            for (AdPanel subPanel : this.mSubPanels) {
                Rect subPanelRect = subPanel.getAdArea();
                overlapped = QrImageLoader.isOverlapping(subPanelRect, rect);
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Ui/AdVideoInOverlay", "isOverLapped:" + overlapped + " subPanel:" + subPanel + " subPanelRect:" + subPanelRect);
                }
                if (overlapped) {
                    break;
                }
            }
        }
        return overlapped;
    }
}
