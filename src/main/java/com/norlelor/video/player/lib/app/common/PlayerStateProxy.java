/*
 * A PlayerEventListener that logs each player event under debug and forwards it unchanged to a
 * replaceable delegate. With no delegate set, every event is dropped, and onError reports false.
 * forwardErrorWithVideo lets callers inject an error for an IVideo through the same delegate.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class PlayerStateProxy implements IMediaPlayer.PlayerEventListener {
    private final String logTag;
    /**
     * May be null; setDelegate can swap it at any time, and later events go to the new one.
     */
    private IMediaPlayer.PlayerEventListener delegate;

    public PlayerStateProxy() {
        this.logTag = "Player/Lib/App/PlayerStateProxy@" + Integer.toHexString(hashCode());
    }

    /**
     * Passing null detaches the delegate, so events are only logged.
     */
    public void setDelegate(IMediaPlayer.PlayerEventListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Routes to the delegate's onError but discards its boolean result.
     */
    public void forwardErrorWithVideo(IMediaPlayer player, IVideo video, ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onError");
        }
        if (this.delegate != null) {
            this.delegate.onError(player, video, error);
        }
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onPreparing");
        }
        if (this.delegate != null) {
            this.delegate.onPreparing(player, video);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onPrepared");
        }
        if (this.delegate != null) {
            this.delegate.onPrepared(player, video);
        }
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, int adCountType, boolean isPreAd) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onAdStarted");
        }
        if (this.delegate != null) {
            this.delegate.onAdStarted(player, video, adCountType, isPreAd);
        }
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video, int adCountType) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onAdEnd");
        }
        if (this.delegate != null) {
            this.delegate.onAdEnd(player, video, adCountType);
        }
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean isVodFirstVideo) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onStarted");
        }
        if (this.delegate != null) {
            this.delegate.onStarted(player, video, isVodFirstVideo);
        }
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onPaused");
        }
        if (this.delegate != null) {
            this.delegate.onPaused(player, video);
        }
    }

    @Override
    public void onSleeped(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onSleeped");
        }
        if (this.delegate != null) {
            this.delegate.onSleeped(player, video);
        }
    }

    @Override
    public void onWakeuped(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onWakeuped");
        }
        if (this.delegate != null) {
            this.delegate.onWakeuped(player, video);
        }
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onCompleted");
        }
        if (this.delegate != null) {
            this.delegate.onCompleted(player, video);
        }
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onStopping");
        }
        if (this.delegate != null) {
            this.delegate.onStopping(player, video);
        }
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onStopped");
        }
        if (this.delegate != null) {
            this.delegate.onStopped(player, video);
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "proxy.onError");
        }
        if (this.delegate != null) {
            return this.delegate.onError(player, video, error);
        }
        return false;
    }
}
