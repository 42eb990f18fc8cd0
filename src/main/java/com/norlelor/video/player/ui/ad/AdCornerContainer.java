/*
 * A LinearLayout that holds one or two AdCornerOverlay children and forwards each display, data
 * and state call to every child. setThreeDimensional decides the child count: two for 3D, one
 * otherwise. createOverlays then rebuilds the children from the stored config, listener and screen
 * state, so a rebuilt overlay starts with the container's current settings. Until
 * setThreeDimensional runs, the overlay list is empty and every forwarding method does nothing.
 * Once a QR image is loaded, the bitmap goes to whichever overlays exist when the callback fires.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

import java.util.ArrayList;
import java.util.List;

public class AdCornerContainer extends LinearLayout {
    private Context context;
    private boolean isEnabled;
    private AdCoreManager adConfig;
    private AdDisplayInfo uiController;
    /**
     * Read only by createOverlays. setThreeDimensional sets it to 2 for 3D and 1 otherwise.
     */
    private int overlayCount = 1;
    /**
     * Every forwarding method loops over this list. It is replaced as a whole on each rebuild.
     */
    private List<AdCornerOverlay> overlays = new ArrayList(2);
    /**
     * Cached together with screenScale so overlays built later get the same screen mode.
     */
    private boolean isFullScreen;
    private float screenScale;
    private AdStateListener adStateListener;
    /**
     * The bitmap goes to the current overlays. If a rebuild happened while the image was loading,
     * these are the new overlays, not the ones that were present when loading started.
     */
    private QrBitmapCallback qrBitmapCallback = new QrBitmapCallback() {
        @Override
        public void onSuccess(AdItem item, Bitmap bitmap) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/AdCornerContainer", "onSuccess bitmap=" + bitmap);
            }
            for (AdCornerOverlay overlay : overlays) {
                overlay.setQRBitmap(bitmap, item);
            }
        }
    };

    public AdCornerContainer(Context context) {
        super(context);
        this.context = context;
    }

    public AdCornerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdCornerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * this(context) already stores the context. The other three values are passed unchanged to
     * each overlay that createOverlays builds.
     */
    public AdCornerContainer(Context context, boolean isEnabled, AdCoreManager adConfig, AdDisplayInfo uiController) {
        this(context);
        this.context = context;
        this.isEnabled = isEnabled;
        this.adConfig = adConfig;
        this.uiController = uiController;
    }

    public void show() {
        for (AdCornerOverlay overlay : overlays) {
            overlay.show();
        }
    }

    public void hide() {
        for (AdCornerOverlay overlay : overlays) {
            overlay.hide();
        }
    }

    public void setAdData(AdItem itemInfo) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdCornerContainer", "setAdData() mControllers=" + this.overlays.size());
        }
        for (AdCornerOverlay overlay : overlays) {
            overlay.setAdData(itemInfo);
        }
        // The QR image is requested only when all of these hold: the image URL is non-empty, a QR
        // item exists, the flip count is above zero, the item needs a QR code, and the QR URL is
        // non-empty. Otherwise the overlays get the ad data but no QR bitmap.
        if (!StringParser.allEmpty(itemInfo.getImageUrl()) && itemInfo.getQRItem() != null && itemInfo.getFlipTimes() > 0) {
            if (itemInfo.isNeedQR()) {
                String qrUrl = itemInfo.getQRItem().getUrl();
                if (!StringParser.allEmpty(qrUrl)) {
                    QrImageLoader.loadQrImage(qrUrl, qrBitmapCallback, itemInfo);
                }
            }
        }
    }

    /**
     * Example: is3D true gives overlayCount 2, so two overlays are built, each with match_parent
     * size and a weight of 1.0.
     */
    public void setThreeDimensional(boolean is3D) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdCornerContainer", "setThreeDimensional()");
        }
        if (is3D) {
            this.overlayCount = 2;
        } else {
            this.overlayCount = 1;
        }
        createOverlays(is3D);
    }

    private void createOverlays(boolean is3D) {
        // Clearing the list and removing the views drops the old overlays. The new ones hold no ad
        // data or QR bitmap until setAdData is called again.
        this.overlays.clear();
        removeAllViews();
        for (int i = 0; i < this.overlayCount; i++) {
            AdCornerOverlay overlay = new AdCornerOverlay(this.context, this.isEnabled, this.adConfig, this.uiController);
            overlay.setAdStateChangeListener(this.adStateListener);
            overlay.setThreeDimensional(is3D);
            // Applies the cached screen state, so a rebuild keeps the current full-screen mode and
            // scale.
            overlay.switchScreen(this.isFullScreen, this.screenScale);
            this.overlays.add(overlay);
            addView(overlay, new LinearLayout.LayoutParams(-1, -1, 1.0f));
        }
    }

    public void setAdStateChangeListener(AdStateListener listener) {
        // Overlays that already exist get the listener now; ones built later take it from the
        // field.
        this.adStateListener = listener;
        for (AdCornerOverlay overlay : overlays) {
            overlay.setAdStateChangeListener(listener);
        }
    }

    public void switchScreen(boolean isFullScreen, float screenScale) {
        // The fields are stored before forwarding, so overlays built later match the ones already
        // shown.
        this.isFullScreen = isFullScreen;
        this.screenScale = screenScale;
        for (AdCornerOverlay overlay : overlays) {
            overlay.switchScreen(isFullScreen, screenScale);
        }
    }

    public void showMiddleAdPlaying() {
        for (AdCornerOverlay overlay : overlays) {
            overlay.showMiddleAdPlaying();
        }
    }

    public void showMiddleAdEnd() {
        for (AdCornerOverlay overlay : overlays) {
            overlay.showMiddleAdEnd();
        }
    }

    /**
     * This flag is not cached in a field, so overlays created by a later rebuild do not receive
     * it.
     */
    public void setEnableShow(boolean enable) {
        for (AdCornerOverlay overlay : overlays) {
            overlay.setEnableShow(enable);
        }
    }
}
