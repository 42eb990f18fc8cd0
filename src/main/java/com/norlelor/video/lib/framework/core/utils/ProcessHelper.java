package com.norlelor.video.lib.framework.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.util.List;

/**
 * Finds and kills the app's processes by pid or by name.
 */
public class ProcessHelper {
    private static final ProcessHelper sInstance = new ProcessHelper();

    public static ProcessHelper getInstance() {
        return sInstance;
    }

    /** The pid of the process of this name, or 0 when it does not run. */
    public int getProcessPid(String processName) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName != null && info.processName.equals(processName)) {
                    return info.pid;
                }
            }
        }
        return 0;
    }

    public void killProcess(int pid) {
        android.os.Process.killProcess(pid);
    }

    /** Kills the app's process whose name ends with the given suffix, e.g. ":player". */
    public void killProcess(String nameSuffix) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName != null && info.processName.endsWith(nameSuffix)) {
                    android.os.Process.killProcess(info.pid);
                }
            }
        }
    }
}
