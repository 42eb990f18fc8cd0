/*
 * Accepts start-up tasks and runs each one according to its input. A task is first filtered by
 * process target. It is then wrapped so that a RuntimeException is logged instead of escaping.
 * Finally it runs inline, is posted to the main looper, or is queued on one worker thread that
 * runs tasks one at a time in submission order.
 */
package com.norlelor.video.lib.share.ifimpl.startup;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInitTaskManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.InitTaskInput;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the start-up tasks meant for this process: at once, on a worker thread or on the main
 * thread, each after its delay.
 */
class InitTaskManager extends IInitTaskManager.Wrapper {
    private static final String TAG = "InitTaskManager";
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    @Override
    public void addTask(final InitTaskInput input) {
        if (input == null || input.getTask() == null) {
            return;
        }
        List<Integer> targets = input.getExecuteTarget();
        // a task for every process has the target 2
        if (targets != null && !targets.contains(2) && !targets.contains(currentProcessTarget())) {
            LogUtils.d(TAG, "skip task for other process: ", input.getTask());
            return;
        }
        final Runnable task = safe(input.getTask());
        switch (input.getRunType()) {
            // RUN_NOW runs on the caller's thread before addTask returns, so a slow task holds up
            // the caller.
            case InitTaskInput.RUN_NOW:
                task.run();
                break;
            // Main-thread tasks always go through the handler, even with zero delay, so they run
            // after the current main-thread message.
            case InitTaskInput.RUN_MAIN:
                mMainHandler.postDelayed(task, input.getDelay());
                break;
            default:
                // Any other run type goes to the worker. A delay is first timed on the main
                // handler, so a busy main thread can push the task later still.
                if (input.getDelay() > 0) {
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWorker.execute(task);
                        }
                    }, input.getDelay());
                } else {
                    mWorker.execute(task);
                }
                break;
        }
    }

    private static Runnable safe(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, "init task failed: " + task, e);
                }
            }
        };
    }

    /** 0 for the app's main process, 1 for its player process, 2 for any other. */
    static int currentProcessTarget() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            return 0;
        }
        String name = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == Process.myPid()) {
                    name = info.processName;
                }
            }
        }
        // A process named after the package, or one whose name was not found, counts as main; a
        // name ending in :player is the player process.
        if (name == null || name.equals(context.getPackageName())) {
            return 0;
        }
        return name.endsWith(":player") ? 1 : 2;
    }
}
