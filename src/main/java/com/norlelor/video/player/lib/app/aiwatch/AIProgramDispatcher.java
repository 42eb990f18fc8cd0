/*
 * Adds AI program change events to the base player dispatcher: one proxy, made with the object, is
 * installed on a PlayerView, and each call the view makes on it reaches every listener added here.
 */
package com.norlelor.video.player.lib.app.aiwatch;

import com.norlelor.video.lib.share.sdk.player.OnAIProgramChangeListener;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.player.lib.app.baseplayer.BaseCallBackEventDispatcher;
import com.norlelor.video.player.lib.app.baseplayer.CallBackListenerProxy;

public class AIProgramDispatcher extends BaseCallBackEventDispatcher {
    private CallBackListenerProxy<OnAIProgramChangeListener> programChangeDispatcher = new CallBackListenerProxy(OnAIProgramChangeListener.class);

    public void setOverlay(PlayerView playerView) {
        // Listeners added before or after this call are reached alike, since the view holds the
        // proxy rather than the list itself.
        playerView.setOnAIProgramChangeListener(this.programChangeDispatcher.getProxy());
    }

    public boolean addProgramChangeListener(OnAIProgramChangeListener onAIProgramChangeListener) {
        return this.programChangeDispatcher.addListener(onAIProgramChangeListener);
    }
}
