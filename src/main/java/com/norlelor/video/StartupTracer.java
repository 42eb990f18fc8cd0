/*
 * Static hooks for startup tracing. startTrace and stopTrace write the cache-log flag as 1 and 0
 * in the common preferences, and reportLaunch collects a crash log and sends it through
 * CrashLogSender with the argument 3.
 */
package com.norlelor.video;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.hostupgrade.crash.CrashLogInfo;
import com.norlelor.video.hostupgrade.crash.CrashLogSender;

public class StartupTracer {

    public static void startTrace(Context context) {
        Log.d("TraceEvent", "start trace for activity, context = " + context);
        OutifManager.getCommonPref().setCacheLogFlag(context, 1);
    }

    public static void stopTrace(Context context) {
        Log.d("TraceEvent", "stop trace for activity, context = " + context);
        OutifManager.getCommonPref().setCacheLogFlag(context, 0);
    }

    public static void reportLaunch(Context context) {
        String logMsg = new CrashLogInfo().collect();
        new CrashLogSender(context, logMsg, 3).send();
    }
}
