/*
 * Callbacks of one UploadCore.sendRecorder call: either lastsendNotComplete alone, or beginsendLog
 * followed by exactly one of success or failure.
 */
package com.norlelor.report.core.upload;

/**
 * Told how a feedback upload goes.
 */
public interface IFeedbackResultListener {
    void beginsendLog();

    /** An upload was asked for while the last one is still running; nothing is sent. */
    void lastsendNotComplete();

    void sendReportSuccess(String feedbackId, String ip);

    void sendReportFailed(String error);
}
