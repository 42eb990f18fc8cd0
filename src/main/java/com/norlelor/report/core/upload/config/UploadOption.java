/*
 * uploadUrl starts as null, so the fallback applies, and uploadLog starts as true.
 */
package com.norlelor.report.core.upload.config;

/**
 * How a feedback is uploaded: to which URL (else the system property feedback.upload.url) and
 * whether the recorded log goes with it.
 */
public class UploadOption {
    private String uploadUrl;
    private boolean uploadLog = true;

    public String getUploadUrl() {
        // The property is read on every call, and only while no URL is set; a URL set to empty is
        // returned as is, and the upload then fails.
        return uploadUrl != null ? uploadUrl : System.getProperty("feedback.upload.url");
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public boolean isUploadLog() {
        return uploadLog;
    }

    public void setUploadLog(boolean uploadLog) {
        this.uploadLog = uploadLog;
    }
}
