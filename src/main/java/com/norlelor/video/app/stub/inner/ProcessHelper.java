/*
 * Finds the current process name once and caches it in a static field shared by all instances.
 * fetchCurrentProcessName fills the field and the getters only read it, so getCurrentProcessName()
 * returns null until a fetch has run. isMainProcess fetches on demand and compares the name with
 * the package name.
 */
package com.norlelor.video.app.stub.inner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.norlelor.video.app.stub.outif.IProcessHelper;

import java.util.List;

/**
 * The current process name, fetched once from the activity manager and kept for the process.
 */
class ProcessHelper implements IProcessHelper {
    /**
     * Static, so the name outlives any instance and is never fetched again once set.
     */
    private static String sProcessName = null;

    @Override
    public String getCurrentProcessName() {
        return sProcessName;
    }

    /**
     * The given package name stands in while no name has been fetched.
     */
    @Override
    public String getCurrentProcessName(String packageName) {
        return sProcessName != null ? sProcessName : packageName;
    }

    @Override
    public void fetchCurrentProcessName(Context context) {
        if (sProcessName != null) {
            return;
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both the manager and its process list may be null; either case falls through to the
        // application's default process name.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matched by pid, because Process.myPid is the only identifier this code has for
                // the current process.
                if (info.pid == pid) {
                    sProcessName = info.processName;
                    return;
                }
            }
        }
        // The application's own process when the activity manager does not list this one.
        sProcessName = context.getApplicationInfo().processName;
    }

    @Override
    public boolean isMainProcess(Context context) {
        fetchCurrentProcessName(context);
        // Only a process named exactly after the package counts, so a process declared with a
        // suffix such as ":remote" gives false.
        return context.getPackageName().equals(sProcessName);
    }
}
