/*
 * Sets up the player module at process start: onCreate hands off to initModules, which registers a
 * component provider under a string key, initializes open-play features and broadcast actions from
 * the capability config, and queues startup tasks with the shared init-task manager. The preload
 * manager starts between the first queued task and the rest, and the watch-video task starts last.
 */
package com.norlelor.video.app.player;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.norlelor.video.app.player.component.PlayerComponentProvider;
import com.norlelor.video.app.player.component.PlayerInitTasks;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastManager;
import com.norlelor.video.lib.share.ifmanager.InterfaceFetcher;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenPlayInitProvider;
import com.norlelor.video.lib.share.integral.point.PointSystemProvider;
import com.norlelor.video.lib.share.utils.ReflectUtils;

public class PlayerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerApplication", ">>Player application create start");
        }
        initModules();
    }

    public void initModules() {
        // elapsedRealtime is monotonic, so the cost logged below is not skewed by wall-clock
        // changes during startup.
        long startTime = SystemClock.elapsedRealtime();
        ReflectUtils.logClassInfo(getClass());
        Context context = AppRuntimeEnv.get().getApplicationContext();
        InterfaceFetcher.getInstance().register("playerInterfaceFactory", new PlayerComponentProvider());
        // The feature list and broadcast actions both come from the same capability config, turned
        // into lists by parseStringtoList.
        new OpenPlayInitProvider().getInitializer()
                .initialize(context, StringUtils.parseStringtoList(AppCapabilityManager.getInstance().getConfig().getOpenapiFeatureList()));
        BroadcastManager.create(context, StringUtils.parseStringtoList(AppCapabilityManager.getInstance().getConfig().getBroadcastActions())).register();
        // Only the early task is queued before preloading starts; core, support, cache and idle
        // tasks are added afterwards, in that order.
        ServiceManager.getInitTaskManager().addTask(PlayerInitTasks.createEarlyTask());
        ServiceManager.getPreloadManager().start();
        ServiceManager.getInitTaskManager().addTask(PlayerInitTasks.createCoreTask());
        ServiceManager.getInitTaskManager().addTask(PlayerInitTasks.createSupportTask());
        ServiceManager.getInitTaskManager().addTask(PlayerInitTasks.createCacheTask());
        ServiceManager.getInitTaskManager().addTask(PlayerInitTasks.createIdleTask());
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerApplication", "<<Player application create end");
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerApplication", "[start performance] player app init cost " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        }
        // Runs after the timing log, so its cost is not in the reported figure.
        PointSystemProvider.getInstance().startWatchVideoTask();
    }
}
