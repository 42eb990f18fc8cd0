/*
 * Queues the launch-time home tasks on HomeDataLoader through one shared instance. load picks one
 * of two task sets by force: without it, the weekly refresh, notify, new-user offer and timed
 * update tasks; with it, the sync, commit and status tasks. Each task is submitted, not run, so
 * when it runs follows the loader's scheduling.
 */
package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.app.epg.home.data.hdata.task.TaskActions;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.hdata.task.BaseTask;
import com.norlelor.video.app.epg.home.data.hdata.task.TaskAction;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IStartupDataLoader;

/**
 * The data the home asks for at each launch. load(false) asks for what the first screens show:
 * the top bar's resource, the downloadable resources of the dialogs and the new user's activity
 * (gift or free-ad offer, after the new-device check that decides it), and the plugin upgrade check
 * three minutes on; load(true) also refreshes the operation configs, the promoted apps and
 * the theme.
 */
public class StartupDataLoader extends IStartupDataLoader.Wrapper {
    private static final String TAG = "home/StartupDataLoader";
    private static final StartupDataLoader INSTANCE = new StartupDataLoader();

    public static StartupDataLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void load(boolean force) {
        LogUtils.d(TAG, "load, force=" + force);
        HomeDataLoader loader = HomeDataLoader.getInstance();
        if (!force) {
            loader.submit(TaskActions.createWeeklyRefreshTask());
            loader.submit(TaskActions.createNotifyTask());
            // NewUserOfferTask is wrapped into a TaskAction here, since TaskActions has no builder
            // for it.
            loader.submit(new TaskAction.Builder(new NewUserOfferTask(), 1, -1).build());
            loader.submit(TaskActions.createTimedUpdateTask());
        } else {
            loader.submit(TaskActions.createSyncTask());
            loader.submit(TaskActions.createCommitTask());
            loader.submit(TaskActions.createStatusTask());
        }
    }

    /** The new-device check, then the new user's activity that the check decided. */
    private static class NewUserOfferTask extends BaseTask {
        @Override
        public void invoke() {
            // The two tasks run directly, in order, on this task's thread. The data task starts
            // only after the resource task returns. The delays or periods of their TaskActions are
            // not applied.
            TaskActions.createResourceTask().getTask().run();
            TaskActions.createDataTask().getTask().run();
        }
    }
}
