/*
 * Refreshes the pingback setup during startup: when PingBack already holds init params, it sets
 * noSmallWindowPlay to the inverse of the small-window capability and reinitializes PingBack with
 * that same params object, logging the cost in thread CPU time. The child-mode pingback params are
 * updated afterwards in every case, even when no params exist.
 */
package com.norlelor.video.app.epg.init.task;

import android.os.SystemClock;

import com.norlelor.video.app.epg.home.childmode.ChildModePingBackUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;

public class AppendPingbackParamsTask implements Runnable {

    @Override
    public void run() {
        PingBack.PingBackInitParams params = PingBack.getInstance().getPingbackInitParams();
        if (params != null) {
            long startTime = SystemClock.currentThreadTimeMillis();
            params.noSmallWindowPlay = !AppCapabilityManager.getInstance().getConfig().isSupportSmallWindowPlay();
            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), params);
            LogUtils.d("AppendPingbackParamsTask", ",calc small window cost : " + (SystemClock.currentThreadTimeMillis() - startTime) + " ms");
        }

        ChildModePingBackUtils.updatePingBackInitParams();

    }
}
