/*
 * Mutable holder of ad display settings, filled in through its setters and read back through the
 * AdDisplayInfo getters, each of which returns its field unchanged. No setter checks or converts
 * its argument, so null strings and any int are stored as given. toString builds a one-line dump
 * of most fields for logging.
 */
package com.norlelor.video.player.ui;

public class AdDisplayConfig implements AdDisplayInfo {

    @Override
    public boolean isEnableShow() {
        return enableShow;
    }

    @Override
    public boolean isEnableShowJumpHint() {
        return enableShowJumpHint;
    }


    @Override
    public String getWebViewJsonForAd() {
        return webViewJsonForAd;
    }

    /**
     * Stores the reference as given; passing null makes getWebViewJsonForAd return null again.
     */
    public void setWebViewJsonForAd(String webViewJsonForAd) {
        this.webViewJsonForAd = webViewJsonForAd;
    }

    @Override
    public boolean isOpenAdVipGuide() {
        return openAdVipGuide;
    }

    @Override
    public String getAdVipGuideTipText() {
        return adVipGuideTipText;
    }

    @Override
    public boolean isSkipAdUser() {
        return skipAdUser;
    }



    /**
     * These two start true while every other flag starts false, so a config that never calls
     * setEnableShow or setEnableShowJumpHint still reports ads and the jump hint as enabled.
     */
    private boolean enableShow = true;
    private boolean enableShowJumpHint = true;
    /**
     * Kept as a raw string; this class neither parses nor checks it.
     */
    private String webViewJsonForAd;
    private boolean openAdVipGuide;
    private String adVipGuideTipText;

    public void setShouldShowAdCountDown(boolean shouldShowAdCountDown) {
        this.shouldShowAdCountDown = shouldShowAdCountDown;
    }

    public void setSkipAdText(String skipAdText) {
        this.skipAdText = skipAdText;
    }

    public void setHidePausedAdText(String hidePausedAdText) {
        this.hidePausedAdText = hidePausedAdText;
    }

    public void setShowClickThroughAdText(String showClickThroughAdText) {
        this.showClickThroughAdText = showClickThroughAdText;
    }

    public void setShowPurchaseTipText(boolean showPurchaseTipText) {
        this.showPurchaseTipText = showPurchaseTipText;
    }

    /**
     * Has a setter but no getter on AdDisplayInfo, so outside this class the value only shows up
     * in toString.
     */
    private boolean shouldShowAdCountDown;
    private boolean showPurchaseTipText;

    private String skipAdText;
    private String hidePausedAdText;
    private String showClickThroughAdText;

    private String showOriginalClickThroughAdText;

    private String adExtraText;



    private boolean skipAdUser;

    /**
     * Plain int with no range check; getAdStyle returns whatever setAdStyle last stored, or 0 if
     * it was never called.
     */
    private int adStyle;

    public void setEnableShow(boolean enableShow) {
        this.enableShow = enableShow;
    }

    public void setEnableShowJumpHint(boolean enableShowJumpHint) {
        this.enableShowJumpHint = enableShowJumpHint;
    }



    public void setOpenAdVipGuide(boolean openAdVipGuide) {
        this.openAdVipGuide = openAdVipGuide;
    }

    public void setAdVipGuideTipText(String adVipGuideTipText) {
        this.adVipGuideTipText = adVipGuideTipText;
    }



    @Override
    public String getAdExtraText() {
        return adExtraText;
    }

    public void setAdExtraText(String adExtraText) {
        this.adExtraText = adExtraText;
    }

    public void setSkipAdUser(boolean skipAdUser) {
        this.skipAdUser = skipAdUser;
    }

    @Override
    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    @Override
    public String getSkipAdText() {
        return skipAdText;
    }

    @Override
    public String getHidePausedAdText() {
        return hidePausedAdText;
    }

    @Override
    public String getShowClickThroughAdText() {
        return showClickThroughAdText;
    }

    @Override
    public boolean isShowPurchaseTipText() {
        return showPurchaseTipText;
    }

    @Override
    public String getShowOriginalClickThroughAdText() {
        return showOriginalClickThroughAdText;
    }

    public void setShowOriginalClickThroughAdText(String showOriginalClickThroughAdText) {
        this.showOriginalClickThroughAdText = showOriginalClickThroughAdText;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No caller sets a key yet; a guide click then hands on an empty one.
     */
    @Override
    public String getLicenseKey() {
        return licenseKey;
    }

    @Override
    public boolean isFilterSourceType() {
        return filterSourceType;
    }

    private String name;
    private String licenseKey;
    /**
     * The source types are not filtered, so the VIP guide shows wherever it is opened.
     */
    private boolean filterSourceType = true;

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("mEnableShow:").append(enableShow);
        strBuilder.append(", mShouldShowAdCountDown:").append(shouldShowAdCountDown);
        strBuilder.append(", mIsShowPurchaseTipText:").append(showPurchaseTipText);
        strBuilder.append(", mEnbaleShowJumpHint:").append(enableShowJumpHint);
        strBuilder.append(", mIsOpenAdVipGuide:").append(openAdVipGuide);
        strBuilder.append(", mIsSkipAdUser:").append(skipAdUser);
        strBuilder.append(", mSkipAdText:").append(skipAdText);
        strBuilder.append(", mHidePausedAdText:").append(hidePausedAdText);
        strBuilder.append(", mShowClickThroughAdText:").append(showClickThroughAdText);
        strBuilder.append(", mShowOriginalClickThroughAdText:").append(showOriginalClickThroughAdText);
        strBuilder.append(", mAdVipGuideTipText:").append(adVipGuideTipText);
        strBuilder.append(", mWebViewJsonForAd:").append(webViewJsonForAd);
        return hashCode() + "@" + strBuilder.toString();
    }

}
