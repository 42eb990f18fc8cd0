/*
 * Runnable task that loads the universal native library through JUniversalLoader, using the
 * application context and four true flags.
 */
package com.norlelor.video.app.player.init.task;

import com.norlelor.universal.loader.juniversalloader.JUniversalLoader;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PlayerUniversalApiSoLoadTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerUniverselApiSoLoadTask", "PlayerUniverselApiSoLoadTask execute ");
        // The call blocks whichever thread invokes run, and the end log appears only if it returns
        // normally.
        JUniversalLoader.LoadUniversalLibrary(AppRuntimeEnv.get().getApplicationContext(), true, true, true, true);
        LogUtils.d("PlayerUniverselApiSoLoadTask", "LoadUniversalLibrary end");
    }
}
