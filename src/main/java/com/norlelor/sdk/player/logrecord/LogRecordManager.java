/*
 * A process-wide entry point that owns one log record core and forwards upload option, extra info
 * and uploader requests to it. init registers the callback and starts the core once; any later
 * call answers its callback at once.
 */
package com.norlelor.sdk.player.logrecord;

import com.norlelor.report.core.upload.IUploadCore;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.sdk.player.logrecord.model.LogRecordInfo;
import com.norlelor.sdk.player.logrecord.model.LogRecordParams;

/**
 * Entry of the player sdk's log recording: init starts the core (the callback is told when it is
 * ready), and the feedback upload takes its option, extra info and uploader from here.
 */
public class LogRecordManager {
    /**
     * Created lazily in getInstance under the class lock.
     */
    private static LogRecordManager sInstance;

    private final LogRecordCore mCore = new LogRecordCoreImpl();

    public static synchronized LogRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogRecordManager();
        }
        return sInstance;
    }

    public void init(LogRecordCallback callback) {
        // The core has already started, so the callback is answered here instead of being
        // registered, where no later start would reach it.
        if (mCore.isEnabled()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // addCallback ignores null, so a null callback still starts the core.
        mCore.addCallback(callback);
        mCore.start();
    }

    public boolean isReady() {
        return mCore.isEnabled();
    }

    /** The app's LogRecord writes as it goes: nothing is held back here. */
    public void flush() {
    }

    /**
     * The params here is the model subtype, which is accepted where the core expects the config
     * type.
     */
    public UploadOption getUploadOption(LogRecordParams params) {
        return mCore.toUploadOption(params);
    }

    public UploadExtraInfo getUploadExtraInfo(LogRecordInfo info) {
        return mCore.toUploadExtraInfo(info);
    }

    public IUploadCore getUploader() {
        return mCore.getUploadCore();
    }
}
