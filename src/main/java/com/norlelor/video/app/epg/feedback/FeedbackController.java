/*
 * Sends one feedback that the user started. It checks that the log record provider is ready and
 * has the provider prepare. It then asks the EPG result callback to build the feedback data.
 * Finally it hands that data, together with the callback's result listener, to the provider, which
 * reports the outcome back through the listener.
 */
package com.norlelor.video.app.epg.feedback;

import android.content.Context;

import com.norlelor.report.core.upload.recorder.RecorderLogType;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;

/**
 * The feedback controller of this build (the Taiwan build loads its own by reflection): a
 * feedback the user chose goes out with the app's log through the log record provider, as the
 * home's key sequence sends one, and the EPG's result callback tells the user how it ended.
 */
public class FeedbackController extends IFeedbackController.Wrapper {

    @Override
    public void startFeedback(Context context) {
        ILogRecordProvider service = ServiceManager.getLogRecordProvider();
        // When the log record is not ready, LogRecorder handles the notice and nothing is prepared
        // or sent.
        if (!service.isLogRecordReady()) {
            LogRecorder.onLogRecordNotReady(context);
            return;
        }
        service.prepareFeedback();
        IFeedbackResultCallback callback = InterfaceProvider.getFeedbackResultCallback();
        // Must run before the listener is used, because its toasts use the context stored here.
        callback.initialize(context);
        // No error and no player log: only the click-feedback log type marks this entry.
        FeedbackData data = callback.createFeedbackData(null, RecorderLogType.LOGRECORD_CLICK_FEEDBACK, false);
        // Hands the built recorder's type back to the callback, whose createFeedbackData uses its
        // stored type for every later build.
        callback.setRecorderType(data.getRecorderConfig().getRecorderType());
        service.sendFeedback(context, data.getFeedbackInfo(), data.getUploadExtraInfo(), data.getRecorderConfig(), callback.getResultListener());
    }
}
