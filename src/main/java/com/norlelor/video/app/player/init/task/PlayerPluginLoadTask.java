/*
 * Runnable task that asks the player plugin manager from ServiceManager to load its plugin,
 * logging under the same tag as the plugin init task.
 */
package com.norlelor.video.app.player.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class PlayerPluginLoadTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerPluginInitTask", "PlayerPlugLoadTask execute ");
        ServiceManager.getPlayerPluginManager().loadPlugin();
    }
}
