/*
 * Keeps the single loop listener installed by CommonDispatcherCenter.registerLoopListenerHolder,
 * replacing any earlier one.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.video.lib.share.sdk.player.OnLoopListener;

public class LoopListenerHolder {
    private OnLoopListener listener;

    public void setListener(OnLoopListener loopListener) {
        this.listener = loopListener;
    }
}
