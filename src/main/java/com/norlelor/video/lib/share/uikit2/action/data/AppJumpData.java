/*
 * Carries three string fields for an app action (app id, package name and download url) as plain
 * getters and setters with no checks. Every field stays null until it is set.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

/**
 * The payload of an app action: which app to open or download.
 */
public class AppJumpData {
    private String appId;
    private String packageName;
    private String downloadUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
