/*
 * Declares what the EPG module supplies for a feedback upload: setup with a Context, the
 * FeedbackData to send, the recorder and entry types to use, and the listener that learns the
 * result. It returns the listener through a getter, so the caller decides when to attach it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import android.content.Context;

import com.norlelor.report.core.upload.IFeedbackResultListener;
import com.norlelor.report.core.upload.recorder.RecorderLogType;
import com.norlelor.report.core.upload.recorder.RecorderType;

/**
 * The EPG module's side of a feedback: builds what is sent and shows how the sending ended.
 */
public interface IFeedbackResultCallback {
    void initialize(Context context);

    /** The feedback of an error (null for one the user asked for) of the given kind. */
    FeedbackData createFeedbackData(Throwable error, RecorderLogType logType, boolean withPlayerLog);

    void setRecorderType(RecorderType recorderType);

    /**
     * The entry type is a bare int, with no range checked at this level.
     */
    void setEntryType(int entryType);

    IFeedbackResultListener getResultListener();
}
