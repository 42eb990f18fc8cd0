/*
 * Feeds the log lines kept in memory by LogRecorder into a feedback upload. prepareFeedback takes
 * a copy of the lines at that moment. sendFeedback later joins that copy into one text and hands
 * it to UploadCore with the caller's option, recorder and listener. Without a prior
 * prepareFeedback, the upload carries an empty log or the lines from the last one.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord;

import android.content.Context;

import com.norlelor.report.core.upload.IFeedbackResultListener;
import com.norlelor.report.core.upload.UploadCore;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.recorder.Recorder;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the feedback its log: whether feedback is on, whether there are lines to send, and the
 * lines taken when a feedback starts.
 */
public class LogRecordProvider extends ILogRecordProvider.Wrapper {
    private static final LogRecordProvider sInstance = new LogRecordProvider();
    /**
     * Volatile so a copy taken on one thread is seen by the thread that sends.
     */
    private volatile List<String> mFeedbackLog = new ArrayList<String>();

    public static LogRecordProvider getInstance() {
        return sInstance;
    }

    @Override
    public boolean isFeedbackEnabled() {
        return AppCapabilityManager.getInstance().getConfig().isOpenMessageCenter();
    }

    @Override
    public boolean isLogRecordReady() {
        return !LogRecorder.getRecords().isEmpty();
    }

    @Override
    public void prepareFeedback() {
        mFeedbackLog = LogRecorder.getRecords();
    }

    @Override
    public void sendFeedback(Context context, UploadOption option, UploadExtraInfo extraInfo, Recorder recorder,
            IFeedbackResultListener listener) {
        StringBuilder log = new StringBuilder();
        for (String line : mFeedbackLog) {
            log.append(line).append('\n');
        }
        UploadExtraInfo info = extraInfo == null ? new UploadExtraInfo() : extraInfo;
        // Each line gets a newline, and the joined text goes under the "log" key; a null extra
        // info is replaced by a fresh one, so the log is still sent.
        info.put("log", log.toString());
        UploadCore.getInstance().sendRecorder(info, option, recorder, listener);
    }
}
