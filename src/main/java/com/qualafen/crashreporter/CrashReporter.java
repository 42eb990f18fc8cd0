/*
 * One process-wide instance whose init wires up reporting once: it prepares the block handler,
 * installs the Java crash handler and, when the block switch is non-zero, hooks the main looper's
 * message logging. Later calls return at once.
 */
package com.qualafen.crashreporter;

import android.content.Context;
import android.os.Looper;

import com.qualafen.crashreporter.core.JavaCrashHandler;
import com.qualafen.crashreporter.core.block.BlockHandler;
import com.qualafen.crashreporter.core.block.BlockLoopMonitor;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.DeliverConst;

/**
 * Entry of the crash reporter: init catches the application's Java crashes and starts the block
 * monitor of the main looper (when the parameters switch it on) for the given application.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter sInstance = new CrashReporter();

    private boolean mInited = false;
    private final String mPatchVersion = "";

    public static CrashReporter getInstance() {
        return sInstance;
    }

    public synchronized void init(Context application, CrashReportParams params) {
        // The synchronized method makes concurrent callers install the handlers only once; the
        // flag is set before the work, so an init that throws is not retried.
        if (mInited) {
            return;
        }
        mInited = true;
        BlockHandler.getInstance().init(application, application.getApplicationInfo().processName, params);
        new JavaCrashHandler(application, application.getApplicationInfo().processName, params);
        if (params.getBlockSwitch() != 0) {
            // Replaces any printer already set on the main looper; the monitor then sees every
            // message the main thread dispatches.
            Looper.getMainLooper().setMessageLogging(new BlockLoopMonitor());
        }
        // The shared delivery state is marked initialised only after both handlers are in place.
        DeliverConst.inited = "1";
        DebugLog.d(TAG, "init, block switch = " + params.getBlockSwitch());
    }

    public String getPatchVersion() {
        return mPatchVersion;
    }
}
