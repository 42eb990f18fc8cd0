package com.norlelor.video.player.ui;

/**
 * Read-only ad display settings handed to every ad container. Text getters may return null when
 * the text was never set.
 */
public interface AdDisplayInfo {
    String getSkipAdText();

    String getHidePausedAdText();

    String getShowClickThroughAdText();

    boolean isShowPurchaseTipText();

    boolean isEnableShow();

    boolean isEnableShowJumpHint();

    String getWebViewJsonForAd();

    boolean isOpenAdVipGuide();

    String getAdVipGuideTipText();

    boolean isSkipAdUser();


    String getAdExtraText();

    int getAdStyle();

    String getShowOriginalClickThroughAdText();

    /** The name the pause ad's scan tip names; empty or null leaves the tip without text. */
    String getName();

    /** The key a VIP guide click hands on to the purchase. */
    String getLicenseKey();

    /** Whether the current source type lets the VIP guide show. */
    boolean isFilterSourceType();
}
