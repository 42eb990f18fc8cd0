/*
 * start sets enabled to whatever pushEnabled holds at that moment, so a later change to
 * pushEnabled does not reach enabled until start runs again; synchronized keeps concurrent starts
 * from interleaving.
 */
package com.norlelor.video.lib.share.push;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Runs the page-update push client once its code is loaded.
 */
public class PushClientManager {
    private static final PushClientManager sInstance = new PushClientManager();

    public static PushClientManager getInstance() {
        return sInstance;
    }

    public synchronized void start() {
        PushConfig.enabled = PushConfig.pushEnabled;
        LogUtils.d("PushClientManager", "push client started: ", PushConfig.enabled);
    }
}
