package com.norlelor.video.lib.share.ifimpl.logrecord;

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
    public List<String> getFeedbackLog() {
        return mFeedbackLog;
    }
}
