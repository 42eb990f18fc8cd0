/*
 * Runnable init task that initialises the player plugin manager from ServiceManager, passing the
 * application context rather than an activity context, so the call is not tied to one screen's
 * lifetime.
 */
package com.norlelor.video.app.player.init.task;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class PlayerPluginInitTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerPluginInitTask", "PlayerPluginInitTask execute ");
        ServiceManager.getPlayerPluginManager().init(AppRuntimeEnv.get().getApplicationContext());
    }
}
