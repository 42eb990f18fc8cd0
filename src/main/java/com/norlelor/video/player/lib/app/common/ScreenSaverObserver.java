/*
 * Turns the screen saver off while media is prepared, playing or an ad has status 1. It turns it
 * back on when playback completes or stops, or when an ad ends with percentage 1. Changes go
 * through PlayerConfig2.setScreenSaverEnabled, and screenSaverEnabled mirrors the last value sent,
 * so repeated events do not resend it. Pause, sleep, wake-up, stopping and error leave the state
 * unchanged.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

/**
 * 播放屏保控制器
 *
 */
public class ScreenSaverObserver implements IMediaPlayer.PlayerEventListener {
    /**
     * Starts true, so the first disable call is passed on to the config.
     */
    private boolean screenSaverEnabled = true;
    private PlayerConfig2 screenSaverManager;

    public ScreenSaverObserver(PlayerConfig2 m) {
        this.screenSaverManager = m;
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
        disableScreenSaver();
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, int status, boolean error) {
        // Only status value 1 disables the saver; any other value leaves it as is.
        if (status == 1) {
            disableScreenSaver();
        }
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video, int percentage) {
        // Only percentage value 1 re-enables the saver.
        if (percentage == 1) {
            enableScreenSaver();
        }
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean isFirstStart) {
        disableScreenSaver();
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onSleep(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onWakeUp(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        enableScreenSaver();
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        enableScreenSaver();
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        return false;
    }

    /**
     * Does nothing if already disabled, so the config sees one call per change.
     */
    public void disableScreenSaver() {
        if (this.screenSaverEnabled) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/App/ScreenSaverObserver", "disableScreenSaver");
            }
            this.screenSaverEnabled = false;
            this.screenSaverManager.setScreenSaverEnabled(false);
        }
    }

    /**
     * Does nothing if already enabled, for the same reason as disableScreenSaver.
     */
    public void enableScreenSaver() {
        if (!this.screenSaverEnabled) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/App/ScreenSaverObserver", "enableScreenSaver");
            }
            this.screenSaverEnabled = true;
            this.screenSaverManager.setScreenSaverEnabled(true);
        }
    }
}
