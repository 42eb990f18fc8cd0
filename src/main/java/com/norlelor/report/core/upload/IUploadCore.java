/*
 * Contract of the feedback uploader: sendRecorder returns nothing and reports its outcome only
 * through the listener, and resetFeedbackValue clears what the last upload left behind.
 */
package com.norlelor.report.core.upload;

import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.recorder.Recorder;

/**
 * Uploads a feedback: the recorder's description and the recorded log.
 */
public interface IUploadCore {
    void sendRecorder(UploadExtraInfo extraInfo, UploadOption option, Recorder recorder, IFeedbackResultListener listener);

    /** Forgets the last feedback, so the next one is a new upload. */
    void resetFeedbackValue();
}
