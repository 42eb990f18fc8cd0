/*
 * Implements the log record core with only an enabled flag and a list of readiness callbacks;
 * start sets the flag and tells every callback registered so far. It turns the caller's info and
 * params into the upload library's extra info and option. It hands out the shared upload core, but
 * returns null for the log, message and multi-process cores, so callers must check those before
 * use.
 */
package com.norlelor.sdk.player.logrecord;

import com.norlelor.report.core.log.ILogCore;
import com.norlelor.report.core.multiprocess.IMultiProcess;
import com.norlelor.report.core.upload.IUploadCore;
import com.norlelor.report.core.upload.UploadCore;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.msghandler.IMsgHandlerCore;
import com.norlelor.sdk.player.logrecord.config.LogRecordInfo;
import com.norlelor.sdk.player.logrecord.config.LogRecordParams;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The log record core of the player sdk: uploads go through the app's feedback uploader; the
 * log itself is the app's LogRecord (no separate log, message or process cores).
 */
public class LogRecordCoreImpl extends LogRecordCore.BaseLogRecordCore {
    /**
     * Copy-on-write, so start can iterate while another thread adds. A callback added after start
     * is not called until start runs again.
     */
    private final List<LogRecordCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so isEnabled sees the write made in start from any thread.
     */
    private volatile boolean mEnabled;

    @Override
    public void addCallback(LogRecordCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public ILogCore getLogCore() {
        return null;
    }

    @Override
    public IMsgHandlerCore getMsgHandlerCore() {
        return null;
    }

    @Override
    public IMultiProcess getMultiProcess() {
        return null;
    }

    @Override
    public IUploadCore getUploadCore() {
        return UploadCore.getInstance();
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    /** Enables the core and tells the callbacks it is ready. */
    @Override
    public void start() {
        // The flag is set before the callbacks run, so a callback that checks isEnabled sees true.
        // A second start notifies the same callbacks again.
        mEnabled = true;
        for (LogRecordCallback c : mCallbacks) {
            c.onComplete();
        }
    }

    @Override
    public UploadExtraInfo toUploadExtraInfo(LogRecordInfo info) {
        UploadExtraInfo extra = new UploadExtraInfo();
        if (info != null) {
            // Copies the entries in the info's insertion order; a null info gives an empty extra.
            for (Map.Entry<String, String> e : info.getValues().entrySet()) {
                extra.put(e.getKey(), e.getValue());
            }
        }
        return extra;
    }

    /** The upload goes to the uploader's configured url; the log goes along when enabled. */
    @Override
    public UploadOption toUploadOption(LogRecordParams params) {
        UploadOption option = new UploadOption();
        // A null params means no log is attached to the upload.
        option.setUploadLog(params != null && params.isEnabled());
        return option;
    }
}
