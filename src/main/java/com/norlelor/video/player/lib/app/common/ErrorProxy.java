/*
 * Forwards player errors to one PlayerEventListener, passing the IVideo as the media argument;
 * with no listener set the call is only logged in debug builds.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.listener.PlayerEventListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class ErrorProxy {
    /**
     * The hex identity hash in the tag tells log lines of different instances apart.
     */
    private final String logTag = "Player/Lib/App/PlayerController/ErrorProxy@" + Integer.toHexString(hashCode());
    private PlayerEventListener listener;

    public void setListener(PlayerEventListener playerEventListener) {
        this.listener = playerEventListener;
    }

    public void dispatchError(IMediaPlayer player, IVideo video, ISdkError error) {
        if (LogUtils.mIsDebug) LogUtils.d(this.logTag, "proxy.onError");

        if (this.listener != null) this.listener.onError(player, video, error);
    }
}
