/*
 * Plain mutable bean: fields start as null or 0 and are set one at a time. It is Serializable, as
 * are PromotionAppInfoWithDocument and PromotionMessage, which carry it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

import java.io.Serializable;

/**
 * An app the home screen promotes: its package, where to download it and what kind it is.
 */
public class PromotionAppInfo implements Serializable {
    private String appPckName;
    private String appDownloadUrl;
    private String appName;
    /**
     * An int with no range defined here; a new object holds 0.
     */
    private int appType;

    public String getAppPckName() { return appPckName; }
    public void setAppPckName(String appPckName) { this.appPckName = appPckName; }
    public String getAppDownloadUrl() { return appDownloadUrl; }
    public void setAppDownloadUrl(String appDownloadUrl) { this.appDownloadUrl = appDownloadUrl; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
}
