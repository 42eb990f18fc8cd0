package com.norlelor.video.app.epg.home.ads.model;

import android.graphics.Bitmap;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants;

/**
 * The ad of the exit dialog: its id, picture, what a click does, and the QR code it may show
 * instead of jumping.
 */
public class ExitAppAdModel {
    private int adId;
    private String imagePath;
    private String imageUrl;
    private AdsConstants.AdClickType adClickType = AdsConstants.AdClickType.DEFAULT;
    private boolean enableJumping;
    private boolean showQr;
    private Bitmap qrBitmap;
    private String qrTitle;
    private String qrDesc;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public AdsConstants.AdClickType getAdClickType() {
        return adClickType;
    }

    public void setAdClickType(AdsConstants.AdClickType adClickType) {
        this.adClickType = adClickType;
    }

    public boolean isEnableJumping() {
        return enableJumping;
    }

    public void setEnableJumping(boolean enableJumping) {
        this.enableJumping = enableJumping;
    }

    public boolean shouldShowQr() {
        return showQr;
    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public String getmQrTitle() {
        return qrTitle;
    }

    public void setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
    }

    public String getmQrDesc() {
        return qrDesc;
    }

    public void setQrDesc(String qrDesc) {
        this.qrDesc = qrDesc;
    }
}
