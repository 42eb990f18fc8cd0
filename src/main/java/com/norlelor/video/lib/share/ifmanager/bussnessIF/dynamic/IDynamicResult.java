/*
 * Declares read-only accessors over one set of settings: boolean switches, one int setting and
 * strings for addresses, domains and texts. Two lookups are keyed, one by OperationImageType and
 * one by an error code string.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic;

/**
 * The settings the server hands down at start: switches, addresses and texts.
 */
public interface IDynamicResult {
    /**
     * The keys that getSpecifiedOperateImageResId accepts; TOPBAR, EXIT and START each select one
     * entry.
     */
    enum OperationImageType {
        TOPBAR, EXIT, START
    }

    boolean disableAutoLaunch();

    boolean enableDisplayLoginMarkForMyCenter();

    boolean enableHotStart();

    boolean enableNewUserFreeAd();

    boolean newUserGift();

    boolean getIsHomeRequestForLaunchAndEvent();

    boolean getIsHomeRequestOnlyForLaunch();

    boolean getIsSupportAIWatch();

    /**
     * An int rather than a switch, unlike the boolean settings above.
     */
    int getFreeAdConfig();

    String getABTest();

    String getChildAppUrl();

    String getDailyName();

    String getDownloadQuickEntryApkUrl();

    String getGiftDownloadUrl();

    String getHomeHeaderVipUrl();

    String getImageOfFirstFreeExit();

    String getKeyboardLoginBackgroundUrl();

    String getLoginButtonBelowText();

    String getPointMessagePicUrl();

    String getPurchaseButtonTxt();

    String getUrlSubject();

    /** The detail page's background colours, comma-separated. */
    String getDetailBgColors();

    /**
     * The three domain getters each return a single String, and this interface sets no format for
     * it.
     */
    String getNsLookDomains();

    String getPingDomains();

    String getTracertDomains();

    String getThridSpeedFirstURL();

    String getThridSpeedSecordURL();

    /**
     * Returns a String for the given OperationImageType key.
     */
    String getSpecifiedOperateImageResId(OperationImageType type);

    /** The text for an error code, or null when the settings have none. */
    String getErrorText(String code);
}
