/*
 * Hosts one or two pause-ad overlays and passes show/hide, ad data, screen mode and listeners on
 * to each of them, and loads a QR image for ads that need one. No overlays exist until
 * setThreeDimensional runs, so earlier calls loop over an empty list. Listeners, the ad profile
 * and the screen state are stored in fields so that overlays created later get the same settings.
 * State queries ask the first overlay.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdCommonPauseContainer extends LinearLayout implements AdOverlayContainer {
    private AdDisplayInfo adProfile;
    private AdStateListener adStateChangeListener;
    private Context context;
    private boolean isFullScreen;
    private List<AdCommonPauseOverlay> overlays = new ArrayList<>(2);
    private boolean overlaysCreated;
    private float screenScale;
    private OverlayVisibilityListener overlayVisibilityListener;
    private int overlayCount = 1;
    /**
     * Passes the fetched bitmap to every current overlay. The cast holds because setAdData passes
     * its WrapperAdItem into loadQrImage as the item that comes back here.
     */
    private QrBitmapCallback qrImageListener = new QrBitmapCallback() {
        @Override
        public void onSuccess(AdItem adItem, Bitmap bitmap) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/AdCommonPauseContainer", "OnPauseQRImageFetched(" + bitmap + ")");
            }
            for (AdCommonPauseOverlay overlay : AdCommonPauseContainer.this.overlays) {
                overlay.setQRBitmap((WrapperAdItem) adItem, bitmap);
            }
        }
    };

    public AdCommonPauseContainer(Context context) {
        super(context);
        this.context = context;
    }

    public AdCommonPauseContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AdCommonPauseContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The display info is kept as the ad profile handed to every overlay built in createOverlays.
     */
    public AdCommonPauseContainer(Context context, boolean isFullScreen, AdCoreManager adCoreManager, AdDisplayInfo adDisplayInfo) {
        this(context);
        this.context = context;
        this.adProfile = adDisplayInfo;
    }

    public void show() {
        for (AdCommonPauseOverlay overlay : this.overlays) {
            overlay.show();
        }
    }

    public void hide() {
        for (AdCommonPauseOverlay overlay : this.overlays) {
            overlay.hide();
        }
    }

    public void setAdData(WrapperAdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdCommonPauseContainer", "setAdData() mControllers=" + this.overlays.size());
        }
        for (AdCommonPauseOverlay overlay : this.overlays) {
            overlay.setAdData(adItem);
        }

        // A QR load starts only when the ad has a non-empty image URL, needs a QR code, and has a
        // QR item with a non-empty URL. The result arrives later through qrImageListener.
        if (adItem != null) {
            String imgURL = adItem.getImageUrl();
            if (!StringParser.allEmpty(imgURL)) {
                AdItem.QRItem qrItem = adItem.getQRItem();
                if (adItem.isNeedQR() && qrItem != null) {
                    String qrUrl = qrItem.getUrl();
                    if (!StringParser.allEmpty(qrUrl)) {
                        QrImageLoader.loadQrImage(qrUrl, this.qrImageListener, adItem);
                    }
                }
            }
        }
    }

    public void setThreeDimensional(boolean isThreeMode) {
        // Three-dimensional mode uses two overlays, for example one per eye; otherwise one.
        this.overlayCount = (isThreeMode ? 2 : 1);
        // Rebuilds on the first call or when the count changes. Calling twice with the same mode
        // keeps the existing overlays and the ad data they hold.
        if (!this.overlaysCreated || this.overlays.size() != this.overlayCount) {
            createOverlays(isThreeMode);
        }
    }

    /**
     * Runs on the first setThreeDimensional and again whenever the overlay count changes, so
     * switching mode later replaces the existing overlays.
     */
    private void createOverlays(boolean threeDimensional) {
        this.overlaysCreated = true;
        // Both the list and the child views are cleared so that old overlays neither keep
        // receiving calls nor stay on screen.
        this.overlays.clear();
        removeAllViews();
        for (int i = 0; i < this.overlayCount; i++) {
            AdCommonPauseOverlay overlay = new AdCommonPauseOverlay(this.context);
            overlay.setAdProfile(this.adProfile);
            overlay.setAdStateChangeListener(this.adStateChangeListener);
            overlay.setOnOverlayVisibilityChangedListener(this.overlayVisibilityListener);
            overlay.setThreeDimensional(threeDimensional);
            // Applies the last values given to switchScreen. Before any such call these are false
            // and 0.
            overlay.switchScreen(this.isFullScreen, this.screenScale);
            this.overlays.add(overlay);
            // MATCH_PARENT with weight 1, so two overlays split the layout's space equally.
            addView(overlay, new LinearLayout.LayoutParams(-1, -1, 1.0F));
        }
    }

    private void bindOverlayListeners() {
        for (AdCommonPauseOverlay overlay : this.overlays) {
            overlay.setAdStateChangeListener(this.adStateChangeListener);
            overlay.setOnOverlayVisibilityChangedListener(this.overlayVisibilityListener);
        }
    }

    /**
     * Reports the first overlay's state, or false before any overlays are created.
     */
    public boolean isOverlayShown() {
        Iterator<AdCommonPauseOverlay> it = this.overlays.iterator();
        if (it.hasNext()) {
            return it.next().isOverlayShown();
        }
        return false;
    }

    /**
     * Binds the listener to the current overlays now; overlays created later receive it in
     * createOverlays.
     */
    public void setAdStateChangeListener(AdStateListener adStateListener) {
        this.adStateChangeListener = adStateListener;
        bindOverlayListeners();
    }

    /**
     * Stored so that overlays built by a later mode switch start with the same screen size and
     * scale.
     */
    public void switchScreen(boolean isFullScreen, float scaleBy1080p) {
        this.isFullScreen = isFullScreen;
        this.screenScale = scaleBy1080p;
        for (AdCommonPauseOverlay overlay : this.overlays) {
            overlay.switchScreen(isFullScreen, scaleBy1080p);
        }
    }

    /**
     * Only stores the listener. Overlays that already exist get it when setAdStateChangeListener
     * runs again or when the overlays are rebuilt.
     */
    public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener) {
        overlayVisibilityListener = listener;
    }

    @Override
    public boolean isOverLapped(Rect rect) {
        // A null rect counts as no overlap.
        if (rect != null) {
            return this.overlays.get(0).isOverLapped(rect);
        }
        return false;
    }
}
