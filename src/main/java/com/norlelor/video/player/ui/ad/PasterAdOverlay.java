/*
 * A RelativeLayout that owns six hint panels kept in one list, so ad data, show, hide, screen
 * changes and state listeners reach every panel in the same order. The countdown, skip, jump and
 * purchase panels are also kept in fields for the calls that only they take. Each panel is handed
 * this view as its parent at construction. Visibility changes pass through a VisibilityNotifier,
 * so the outside listener hears once per real change however often show or hide is called.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.AdView;
import com.norlelor.video.player.ui.ad.hint.AdBadgePanel;
import com.norlelor.video.player.ui.ad.hint.CountDownPanel;
import com.norlelor.video.player.ui.ad.hint.EnjoyPanel;
import com.norlelor.video.player.ui.ad.hint.GuidePurchasePanel;
import com.norlelor.video.player.ui.ad.hint.PanelListener;
import com.norlelor.video.player.ui.ad.hint.QrAdOverlay;
import com.norlelor.video.player.ui.ad.hint.RightClickHintPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay of a front (paster) ad: the countdown, the skip hint, the right-key jump hint with its
 * questionnaire page, the purchase guide, the ad badge and the QR code, each a hint panel laid in
 * this view.
 */
public class PasterAdOverlay extends RelativeLayout {
    /**
     * The hash code in the tag tells the log lines of several overlays apart.
     */
    private final String logTag = "Player/Ui/PasterAdOverlay@" + Integer.toHexString(hashCode());
    private final CountDownPanel countDownPanel;
    private final EnjoyPanel enjoyPanel;
    private final RightClickHintPanel jumpPanel;
    private final GuidePurchasePanel purchasePanel;
    private final List<PanelListener> panels = new ArrayList<PanelListener>();
    /**
     * Starts with a null listener so show and hide can run before any listener is set.
     */
    private VisibilityNotifier visibilityNotifier = new VisibilityNotifier(null);
    private AdItem adItem;
    private int adIndex;
    private int adCount;

    public PasterAdOverlay(Context context, AdDisplayInfo displayInfo) {
        super(context);
        countDownPanel = new CountDownPanel(context, this);
        enjoyPanel = new EnjoyPanel(this, context, displayInfo);
        jumpPanel = new RightClickHintPanel(context, displayInfo, this);
        purchasePanel = new GuidePurchasePanel(this, context, displayInfo);
        // List order is the order in which every broadcast below reaches the panels.
        panels.add(countDownPanel);
        panels.add(enjoyPanel);
        panels.add(jumpPanel);
        panels.add(purchasePanel);
        panels.add(new AdBadgePanel(context, this));
        panels.add(new QrAdOverlay(context, this, displayInfo));
        // The overlay stays hidden until show is called.
        setVisibility(View.GONE);
    }

    public void setAdData(AdItem item) {
        adItem = item;
        // Every panel gets the same item; it is also kept so getAdItem can return it.
        for (PanelListener panel : panels) {
            panel.setAdItem(item);
        }
    }

    public AdItem getAdItem() {
        return adItem;
    }

    /**
     * Shows the panels for the running ad: seconds is the ad time left, adType 1 for front ads and
     * 2 for middle ads, as GalaAdView passes them through the container.
     */
    public void show(int seconds, int adType) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "show(" + seconds + ", " + adType + ") adItem=" + adItem);
        }
        // The countdown and skip time get the seconds before any panel's show runs.
        countDownPanel.onProgress(seconds, adType);
        enjoyPanel.setSkipTime(seconds);
        // The layout turns visible before the panels' show calls.
        setVisibility(View.VISIBLE);
        for (PanelListener panel : panels) {
            panel.show();
        }
        // onVisible fires only on the first show after a hide; repeated show calls while visible
        // only refresh the panels.
        visibilityNotifier.notifyShown();
    }

    public void hide() {
        for (PanelListener panel : panels) {
            panel.hide();
        }
        // Panels hide first, then the layout goes GONE, then the listener hears onGone once.
        setVisibility(View.GONE);
        visibilityNotifier.notifyHidden();
    }

    public void adChange(int curIndex, int allCount) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "adChange(" + curIndex + "/" + allCount + ")");
        }
        adIndex = curIndex;
        adCount = allCount;
    }

    public void switchScreen(boolean fullScreen, float scale) {
        for (PanelListener panel : panels) {
            panel.onScreenChanged(fullScreen, scale);
        }
    }

    public void setAdStateChangeListener(AdStateListener listener) {
        for (PanelListener panel : panels) {
            panel.setPlayerCallback(listener);
        }
    }

    /**
     * Only the jump and purchase panels take this listener, as they do the web page params below.
     */
    public void setOnAdOverlayInfoListener(AdView.OverlayListener listener) {
        jumpPanel.setStateListener(listener);
        purchasePanel.setStateListener(listener);
    }

    public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener) {
        // A new notifier starts with its shown flag false, so the new listener hears onVisible on
        // the next show even if the overlay is already visible.
        visibilityNotifier = new VisibilityNotifier(listener);
    }

    public void setWebViewParams(WebViewParams params) {
        jumpPanel.setWebParams(params);
        purchasePanel.setWebParams(params);
    }

    public boolean isEnableJump() {
        return jumpPanel.isBlocking();
    }

    public boolean isEnableSkip(int videoType) {
        return enjoyPanel.isEnableSkip(videoType);
    }

    public void skipAd(int videoType) {
        enjoyPanel.skipAd(videoType);
    }

    public void jumpFrontAd() {
        // Jumping the front ad acts as a click on the jump panel.
        jumpPanel.onClick();
    }

    public void hideJumpAd() {
        jumpPanel.onDestroy();
    }

    /**
     * 100: the page is open and focused, 101: the page is open, 102: the jump image is shown,
     * 200: nothing is open.
     */
    public int getJumpImgShow() {
        // The state code comes from the jump panel's getPanelHeight.
        return jumpPanel.getPanelHeight();
    }

    public int getJumpImgState() {
        // The image state comes from the jump panel's getPanelWidth.
        return jumpPanel.getPanelWidth();
    }

    public boolean handleJsKeyEvent(KeyEvent event) {
        // Key events go only to the jump panel, the panel that holds the questionnaire page.
        return jumpPanel.onKeyEvent(event);
    }

    public void showQuestionnaireAd() {
        // The questionnaire is opened through the jump panel's onPause.
        jumpPanel.onPause();
    }

    public void startPurchasePage() {
        // The purchase page opens as a click on the purchase panel.
        purchasePanel.onClick();
    }
}
