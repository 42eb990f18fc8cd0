/*
 * Keeps one video-view listener, installed by CommonDispatcherCenter.registerViewListenerHolder,
 * and forwards each view event with its video to it; dispatching with none set does nothing.
 */
package com.norlelor.video.player.lib.app.common;

import android.view.View;

import com.norlelor.video.lib.share.sdk.player.OnVideoViewListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class ViewListenerHolder {
    private OnVideoViewListener listener;

    public void setListener(OnVideoViewListener viewListener) {
        this.listener = viewListener;
    }

    public void dispatchView(View view, IVideo video) {
        if (this.listener != null) this.listener.onViewEvent(view, video);
    }
}
