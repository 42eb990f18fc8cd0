/*
 * Business interface for sending user feedback together with recorded logs. sendFeedback uploads
 * the log that prepareFeedback took, so prepareFeedback has to run first, and the outcome arrives
 * on the listener rather than as a return value. Wrapper supplies getInterface as the object
 * itself and asInterface as a checked cast.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord;

import android.content.Context;

import com.norlelor.report.core.upload.IFeedbackResultListener;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.recorder.Recorder;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface ILogRecordProvider extends BaseBusinessInterface {
    boolean isFeedbackEnabled();

    boolean isLogRecordReady();

    void prepareFeedback();

    /** Sends a feedback with the log taken by prepareFeedback; the listener hears how it ended. */
    void sendFeedback(Context context, UploadOption option, UploadExtraInfo extraInfo, Recorder recorder, IFeedbackResultListener listener);

    abstract class Wrapper implements ILogRecordProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null instead of throwing when the object is null or of another type, so callers
         * must check the result before use.
         */
        public static ILogRecordProvider asInterface(Object object) {
            if (object instanceof ILogRecordProvider) {
                return (ILogRecordProvider) object;
            }
            return null;
        }
    }
}
