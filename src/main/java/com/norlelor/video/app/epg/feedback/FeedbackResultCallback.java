/*
 * Builds the data for one feedback and tells the user how the sending went. createFeedbackData
 * bundles an upload option, extra values and a recorder that carries the app version, device
 * model, uuid and MAC address. getResultListener returns a listener that turns each outcome into a
 * long toast. initialize must run first, because those toasts use the context it stores.
 * recorderType and entryType are set by callers and read on each later build or log line.
 */
package com.norlelor.video.app.epg.feedback;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.norlelor.data.SdkConfig;
import com.norlelor.report.core.upload.IFeedbackResultListener;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.feedback.FeedbackType;
import com.norlelor.report.core.upload.recorder.Recorder;
import com.norlelor.report.core.upload.recorder.RecorderLogType;
import com.norlelor.report.core.upload.recorder.RecorderType;
import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;

/**
 * The EPG's side of a feedback: builds what is sent (upload option, extra values, recorder) and
 * tells the user how the sending ended.
 */
public class FeedbackResultCallback implements IFeedbackResultCallback, BaseBusinessInterface {
    private static final String TAG = "FeedbackResultCallback";
    private Context context;
    /**
     * The type used until setRecorderType replaces it; createFeedbackData reads it on every call.
     */
    private RecorderType recorderType = RecorderType._FEEDBACK;
    private int entryType;

    @Override
    public Object getInterface() {
        return this;
    }

    @Override
    public void initialize(Context context) {
        // The application context is kept instead of the caller's, so the toast posted later does
        // not hold a screen that may already be gone.
        this.context = context.getApplicationContext();
    }

    @Override
    public FeedbackData createFeedbackData(Throwable error, RecorderLogType logType, boolean withPlayerLog) {
        // The player's own log goes with the feedback only when asked for; else the log the
        // provider took for this feedback is sent.
        UploadOption option = new UploadOption();
        option.setUploadLog(withPlayerLog);
        UploadExtraInfo extraInfo = new UploadExtraInfo();
        // A null error adds no "error" entry; otherwise the entry holds the error's String.valueOf
        // text.
        if (error != null) {
            extraInfo.put("error", String.valueOf(error));
        }
        // Spaces in the model name become dashes, so "Box X 2" is sent as "Box-X-2". The question
        // type is always COMMON, and no extra key-value maps are set.
        Recorder recorder = new Recorder.RecorderBuilder(recorderType, logType,
                AppCapabilityManager.getInstance().getVersionInfo().getVersionString(),
                Build.MODEL.replace(" ", "-"), SdkConfig.getInstance().getUuid(), DeviceUtils.getMacAddr())
                .setQuesType(FeedbackType.COMMON).setKeyValueMaps(null).build();
        return new FeedbackData(option, extraInfo, recorder);
    }

    @Override
    public void setRecorderType(RecorderType recorderType) {
        this.recorderType = recorderType;
    }

    @Override
    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    @Override
    public IFeedbackResultListener getResultListener() {
        return new IFeedbackResultListener() {
            @Override
            public void beginsendLog() {
                LogUtils.d(TAG, "begin send log, entry type " + entryType);
            }

            @Override
            public void lastsendNotComplete() {
                // An earlier send has not finished, so the user is asked to wait.
                toast(R.string.log_feedback_wait);
            }

            @Override
            public void sendReportSuccess(String feedbackId, String ip) {
                LogUtils.d(TAG, "feedback sent, id=" + feedbackId);
                toast(R.string.epg_feedback_sent);
            }

            @Override
            public void sendReportFailed(String error) {
                LogUtils.w(TAG, "feedback failed: " + error);
                toast(R.string.epg_feedback_failed);
            }
        };
    }

    /**
     * Posts the toast to the UI thread through GalaTask, so the listener's methods can call it
     * from any thread.
     */
    private void toast(final int resId) {
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(context, resId, Toast.LENGTH_LONG).show();
            }
        });
    }
}
