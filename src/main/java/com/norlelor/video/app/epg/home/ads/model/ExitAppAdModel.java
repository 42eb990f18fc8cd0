/*
 * Adds the local picture path and the QR code fields the exit dialog needs to the ad service's ad
 * model; it only stores values and checks none.
 */
package com.norlelor.video.app.epg.home.ads.model;

import android.graphics.Bitmap;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.CupidAdModel;

/**
 * The ad of the exit dialog: an ad of the ad service (id, picture url, what a click does) with its
 * picture on disk and the QR code it may show instead of jumping.
 */
public class ExitAppAdModel extends CupidAdModel {
    /**
     * Path the exit ad presenter decodes; an empty or null path makes it report an empty ad.
     */
    private String imagePath;
    /**
     * Read through shouldShowQr; the model itself never sets or derives it.
     */
    private boolean showQr;
    private Bitmap qrBitmap;
    private String qrTitle;
    private String qrDesc;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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
