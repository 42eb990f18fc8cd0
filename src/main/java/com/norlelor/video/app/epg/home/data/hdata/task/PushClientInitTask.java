/*
 * Loads the push client from an asset dex and, if that succeeds, hands PushClientManager.start to
 * GalaTask.submit. PushConfig.testMode acts as a run-once flag and PushConfig.pushEnabled records
 * whether the load worked.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.init.task.AssetsDexLoader;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.push.PushClientManager;
import com.norlelor.video.lib.share.push.PushConfig;

public class PushClientInitTask extends BaseTask {

    @Override
    public void invoke() {
        if (!PushConfig.testMode) {
            // The flag is set before the load, so a later invoke skips everything even if this
            // load fails.
            PushConfig.testMode = true;

            boolean dexLoaded = AssetsDexLoader.loadDex(AppRuntimeEnv.get().getApplicationContext(), "pushclient-v20180827.dex", "pushclient");
            // pushEnabled mirrors the load result, so it is false after a failed load.
            PushConfig.pushEnabled = dexLoaded;
            LogUtils.d("task/PushClientInitTask", "load dex " + dexLoaded);
            if (dexLoaded) {
                GalaTask.submit(new Runnable() {

                    @Override
                    public void run() {
                        PushClientManager.getInstance().start();
                    }
                });
            }
        }
    }

    @Override
    public void onOneTaskFinished() {
    }
}
