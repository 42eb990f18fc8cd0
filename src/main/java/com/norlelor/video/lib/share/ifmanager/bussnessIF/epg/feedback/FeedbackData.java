/*
 * Carries the three parts of one feedback upload, fixed at construction: the upload option, the
 * extra upload values and the recorder. The fields are final and there are no setters, so the
 * holder can pass it along without it changing. The constructor takes nulls as given, so each
 * getter may return null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.recorder.Recorder;

/**
 * What one feedback sends: how to upload it, its extra values and the recorder's fields.
 */
public class FeedbackData {
    private final UploadOption feedbackInfo;
    private final UploadExtraInfo uploadExtraInfo;
    private final Recorder recorderConfig;

    public FeedbackData(UploadOption feedbackInfo, UploadExtraInfo uploadExtraInfo, Recorder recorderConfig) {
        this.feedbackInfo = feedbackInfo;
        this.uploadExtraInfo = uploadExtraInfo;
        this.recorderConfig = recorderConfig;
    }

    /**
     * Named getFeedbackInfo, though it returns the UploadOption passed first to the constructor.
     */
    public UploadOption getFeedbackInfo() {
        return feedbackInfo;
    }

    public UploadExtraInfo getUploadExtraInfo() {
        return uploadExtraInfo;
    }

    public Recorder getRecorderConfig() {
        return recorderConfig;
    }
}
