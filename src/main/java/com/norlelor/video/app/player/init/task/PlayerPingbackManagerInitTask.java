/*
 * Runnable init task that logs, then builds a new PingbackManager and calls init on it; the
 * instance is not kept after run returns.
 */
package com.norlelor.video.app.player.init.task;

import com.norlelor.video.app.player.pingback.PingbackManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PlayerPingbackManagerInitTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerPingbackManagerInitTask", "PlayerPingbackManagerInitTask execute ");
        new PingbackManager().init();
    }
}
