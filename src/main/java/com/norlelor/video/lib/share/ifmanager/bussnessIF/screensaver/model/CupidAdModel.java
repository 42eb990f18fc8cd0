/*
 * Mutable bean describing one ad: its id, picture, click-through info and click type, whether a
 * click may jump, and the CupidAd it came from. The accessors store and return values without any
 * checks.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants;
import com.norvabex.ads.CupidAd;

/**
 * An ad from the ad service and what its click leads to.
 */
public class CupidAdModel {
    private int adId;
    private String imageUrl;
    private String clickThroughInfo;
    /**
     * Starts at NONE rather than null, so getAdClickType gives a usable value even before the
     * setter runs.
     */
    private AdsConstants.AdClickType adClickType = AdsConstants.AdClickType.NONE;
    /**
     * False until setEnableJumping is called.
     */
    private boolean enableJumping;
    /**
     * Null until setCupidAd is called; it is kept alongside the fields copied out of it.
     */
    private CupidAd cupidAd;

    public int getAdId() { return adId; }
    public void setAdId(int adId) { this.adId = adId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getClickThroughInfo() { return clickThroughInfo; }
    public void setClickThroughInfo(String clickThroughInfo) { this.clickThroughInfo = clickThroughInfo; }
    public AdsConstants.AdClickType getAdClickType() { return adClickType; }
    public void setAdClickType(AdsConstants.AdClickType adClickType) { this.adClickType = adClickType; }
    public boolean isEnableJumping() { return enableJumping; }
    public void setEnableJumping(boolean enableJumping) { this.enableJumping = enableJumping; }
    public CupidAd getCupidAd() { return cupidAd; }
    public void setCupidAd(CupidAd cupidAd) { this.cupidAd = cupidAd; }
}
