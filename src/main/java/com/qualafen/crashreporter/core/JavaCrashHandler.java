package com.qualafen.crashreporter.core;

import android.content.Context;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.CrashStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.helper.CrashHandlerHelper;
import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.DeliverUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The process's uncaught exception handler once the reporter is initialised: counts the day's
 * crashes, posts the crash with its stack to the tracker, then hands the crash on to the handler
 * it replaced.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "JavaCrashHandler";

    private final Context mContext;
    private final String mProcessName;
    private final CrashReportParams mParams;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public JavaCrashHandler(Context context, String processName, CrashReportParams params) {
        mContext = context;
        mProcessName = processName;
        mParams = params;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            int times = CrashHandlerHelper.getErrorTimes(mContext, df) + 1;
            CrashHandlerHelper.saveErrorTimes(mContext, df, times);

            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack, true));
            CrashStatistics stat = new CrashStatistics(mParams.getCrpo(), mParams.getCrplg(), "", CrashReporter.getInstance().getPatchVersion());
            final JSONObject body = new JSONObject();
            body.put("pname", mProcessName);
            body.put("thread", thread.getName());
            body.put("crash_times", times);
            body.put("stack", stack.toString());
            DeliverUtils.addMirrorPublicParamsToBody(mContext, body, stat);
            final String url = DeliverUtils.constructUrl(mContext, stat);
            // The platform forbids network access on the main thread: the post runs on a thread of
            // its own, which the crash waits for before it is handed on.
            Thread post = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean result = DeliverUtils.postWithGzip(body, url);
                    DebugLog.d(TAG, "post crash report result: " + result);
                }
            }, "CrashReporter-Post");
            post.start();
            post.join();
        } catch (JSONException | InterruptedException | RuntimeException e) {
            DebugLog.e(TAG, "crash report failed: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
