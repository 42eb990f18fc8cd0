/*
 * Holds one ad-completion listener, installed by CommonDispatcherCenter.addCompletionListener, and
 * forwards completion to it; notifying with none set does nothing.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.video.lib.share.sdk.player.OnAdCompletionListener;

public class AdCompletionListenerHolder {
    private OnAdCompletionListener listener;

    public void setListener(OnAdCompletionListener completionListener) {
        this.listener = completionListener;
    }

    public void notifyListener() {
        if (this.listener != null) this.listener.onAdCompletion();
    }
}
