/*
 * Keeps a progress overlay and a key-event helper in step with the media player's position. Player
 * events start or stop a self-rescheduling message on the main looper. Each tick reads the
 * duration, current position and cache position from the player and pushes them to both the
 * overlay and the helper. Seek callbacks pause the ticks through isSeeking and resume them when a
 * seek ends or is cancelled. The player reference is captured only in onStarted and cleared in
 * innerRelease, while release() drops the overlay and the helper.
 */
package com.norlelor.video.player.lib.app.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.PlayerSettings;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.KeyEventHelper;
import com.norlelor.video.lib.share.sdk.player.OnSeekListener;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.ProgressOverlay;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.player.lib.PlayerSdkManager;

/**
 * 播放进度显示控制器
 *
 */
public class ProgressUpdater implements IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.PlayerEventListener, OnSeekListener, KeyEventHelper.OnSkipChangeListener {
    /**
     * The only message code the handler acts on; any other code is ignored.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    /**
     * Set from the last duration read, so while the player reports 0 or less each tick keeps
     * re-reading the duration.
     */
    private boolean durationUpdated;
    private IMediaPlayer player;
    /**
     * Set by onPaused and cleared on start, completion, stop and error; onSeekCancel uses it to
     * choose between a single refresh and restarting the tick loop.
     */
    private boolean isPaused;
    /**
     * Position recorded at the latest start or bitstream change; the one-time surface redraw waits
     * until playback has moved past it.
     */
    private int lastPosition;
    /**
     * The identity hash in the tag keeps log lines from several instances apart.
     */
    private final String tag = ("Player/Lib/App/ProgressUpdater" + "@" + Integer.toHexString(hashCode()));
    private ProgressOverlay overlay;
    private KeyEventHelper eventHelper;
    /**
     * Set by onPrepared and consumed by the next onStarted, so the duration is pushed once per
     * prepared item.
     */
    private boolean firstStart;
    /**
     * While true, a tick neither updates nor reschedules, so the loop ends until
     * startProgressUpdating posts a new tick.
     */
    private boolean isSeeking;
    private boolean keepProgressUpdating;
    /**
     * Limits the surface redraw to once between releases; innerRelease resets it.
     */
    private boolean updateSurfaceView;
    @SuppressLint({"HandlerLeak"})
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "handleMessage message.what= " + msg.what + " mKeepProgressUpdating=" + ProgressUpdater.this.keepProgressUpdating + " mIsSeeking=" + ProgressUpdater.this.isSeeking);
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // If either check fails, no further message is posted and the loop stops by
                    // itself.
                    if (ProgressUpdater.this.keepProgressUpdating && !ProgressUpdater.this.isSeeking) {
                        int pos = ProgressUpdater.this.updateProgress();
                        // schedule the next update at the next whole second of playback
                        int first = 1000 - pos % 1000;
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(tag, "pos= " + pos + "delay=" + first);
                        }
                        // Dropping pending ticks first keeps at most one tick queued.
                        removeMessages(MSG_UPDATE_PROGRESS);
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, (long) first);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    public ProgressUpdater(PlayerConfig2 config, ProgressOverlay o) {
        this.overlay = o;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "ProgressUpdater init (" + this.overlay + ")");
        }
    }

    public void setKeyEventHelper(KeyEventHelper helper) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "addKeyEventHelper(" + helper + ")");
        }
        this.eventHelper = helper;
    }

    /**
     * Clears both flags and drops the queued tick, so the loop ends at once rather than at the
     * next tick.
     */
    private void stopProgressUpdating() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "stopProgressUpdating()");
        }
        this.isSeeking = false;
        this.keepProgressUpdating = false;
        this.progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Sets the flags before posting, so the immediate tick passes the handler's check and then
     * keeps rescheduling itself.
     */
    private void startProgressUpdating() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "startProgressUpdating()");
        }
        this.keepProgressUpdating = true;
        this.isSeeking = false;
        this.progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        this.progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Returns the current position, or 0 when there is no player, no data source, or updating is
     * off.
     */
    private int updateProgress() {
        int pos = 0;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "setProgress()mDurationUpdated=" + this.durationUpdated + " mKeepProgressUpdating=" + this.keepProgressUpdating);
        }
        if (this.player == null) {
            LogUtils.d(this.tag, "setProgress()  mPlayer==null");
        } else if (this.player.getDataSource() == null) {
            LogUtils.d(this.tag, "setProgress() mPlayer.getDataSource()==null");
        } else if (this.keepProgressUpdating) {
            if (!this.durationUpdated) {
                pos = this.player.getDuration();
                // The second limit is 3000 ms below the duration; for example, a duration of
                // 120000 gives (120000, 117000).
                this.overlay.setMaxProgress(pos, pos - 3000);
                this.eventHelper.setMaxProgress(pos, pos - 3000);
                this.durationUpdated = pos > 0;
            }
            pos = this.player.getCurrentPosition();
            PlayerSettings settings = PlayerSdkManager.getInstance().getPlayerSettings();
            // The setting is re-read on every tick, so a change takes effect on the next update.
            boolean shouldUpdateSurfaceViewAfterStart = settings == null ? false : settings.getBoolean("update_surfaceview_after_start");
            // Fires once when live type is 2 and the position is past 100 ms and past
            // lastPosition, meaning playback has advanced since the start. The cast requires the
            // overlay to be a PlayerView.
            if (shouldUpdateSurfaceViewAfterStart && !this.updateSurfaceView && this.player.getDataSource().getLiveType() == 2 && pos > 100 && pos > this.lastPosition) {
                ((PlayerView) this.overlay).getVideoSurfaceView().postInvalidate();
                this.updateSurfaceView = true;
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.tag, "setProgress() mShouldUpdateSurfaceViewAfterStart: " + shouldUpdateSurfaceViewAfterStart + ", mUpdateSurfaceView: " + this.updateSurfaceView + " position=" + pos + " mDurationUpdated=" + this.durationUpdated);
            }
            this.overlay.setProgress(pos, true, false);
            // The secondary bar shows how far the player has cached.
            this.overlay.setSecondaryProgress(this.player.getCachePosition());
            this.eventHelper.setProgress(pos, true);
        }
        return pos;
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
        // Makes the next onStarted push the duration even if durationUpdated is left over from an
        // earlier item.
        this.firstStart = true;
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, int timeMs, boolean fromUser) {
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video, int percentage) {
    }

    /**
     * The only place the player is captured. It restarts the loop, records the start position for
     * the surface-redraw check and refreshes immediately.
     */
    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onStarted(" + player + ",isFirstStart:" + isFirstStart + ")");
        }
        this.player = player;
        this.isPaused = false;
        startProgressUpdating();
        this.lastPosition = this.player.getCurrentPosition();
        if (this.keepProgressUpdating && !this.isSeeking) {
            updateProgress();
        }
        // Pushes the duration after the first start and resets durationUpdated from it.
        if (this.firstStart) {
            this.firstStart = false;
            int duration = this.player.getDuration();
            this.overlay.setMaxProgress(duration, duration - 3000);
            this.eventHelper.setMaxProgress(duration, duration - 3000);
            this.durationUpdated = duration > 0;
        }
    }

    /**
     * Sets the head and tail marks from the video, or -1 for both when there is none.
     */
    public void updateHeadAndTail(IVideo v) {
        if (v != null) {
            this.overlay.setHeadAndTailProgress(v.getHeaderTime(), v.getTailerTime());
        } else {
            this.overlay.setHeadAndTailProgress(-1, -1);
        }
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onPaused");
        }
        this.isPaused = true;
        stopProgressUpdating();
    }

    @Override
    public void onSleep(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onWakeUp(IMediaPlayer player, IMedia video) {
    }

    /**
     * Completion, stop, stopping and error all reset the paused state and clear progress through
     * innerRelease.
     */
    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        this.isPaused = false;
        innerRelease();
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        this.isPaused = false;
        innerRelease();
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        this.isPaused = false;
        innerRelease();
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        this.isPaused = false;
        // Releases only when a player was captured; returning false leaves the error to other
        // handling.
        if (this.player != null) {
            innerRelease();
        }
        return false;
    }

    /**
     * Zeroes progress and max on the overlay and helper if they are still set. It then stops the
     * loop, forgets the player and removes every handler message, and allows the surface redraw
     * again for the next playback.
     */
    private void innerRelease() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "innerRelease()");
        }
        this.firstStart = false;
        if (this.overlay != null) {
            this.overlay.setProgress(0, true, false);
            this.overlay.setMaxProgress(0, 0);
        }
        if (this.eventHelper != null) {
            this.eventHelper.setProgress(0, true);
            this.eventHelper.setMaxProgress(0, 0);
        }
        stopProgressUpdating();
        this.player = null;
        this.progressHandler.removeCallbacksAndMessages(null);
        this.updateSurfaceView = false;
    }

    /**
     * Drops the overlay and helper; innerRelease checks both for null before using them.
     */
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "release()");
        }
        this.overlay = null;
        this.eventHelper = null;
    }

    @Override
    public void onSeekEnd(View seekBar, int pos) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onSeekEnd(" + seekBar + ", " + pos + ")" + dumpState());
        }
        this.isSeeking = false;
        startProgressUpdating();
    }

    @Override
    public void onSeekBegin(View seekBar, int pos) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onSeekBegin(" + seekBar + ", " + pos + ")" + dumpState());
        }
        this.isSeeking = true;
    }

    @Override
    public void onProgressChanged(View seekBar, int pos) {
        this.overlay.setProgress(pos, true, true);
        this.eventHelper.setProgress(pos, true);
    }

    @Override
    public void onSkipChange(View seekBar, boolean trickPlay) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onSkipChange(" + trickPlay + ")" + dumpState());
        }
        if (this.player != null) {
            IVideo video = (IVideo) this.player.getDataSource();
            if (video != null) {
                this.overlay.setHeadAndTailProgress(video.getHeaderTime(), video.getTailerTime());
            } else {
                this.overlay.setHeadAndTailProgress(-1, -1);
            }
        }
    }

    /**
     * Builds a one-line snapshot of the state for debug logs.
     */
    private String dumpState() {
        return " dump[" + hashCode() + "](mKeepProgressUpdating=" + this.keepProgressUpdating + ", mFirstStart=" + this.firstStart + ", mIsSeeking=" + this.isSeeking + ", mDurationUpdated=" + this.durationUpdated + ", mPlayer=" + this.player + ", overlay=" + this.overlay + ", mEventHelper=" + this.eventHelper + ")";
    }

    @Override
    public void onSeekCancel(View seekBar, int pos) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onSeekCancel mIsPause:" + this.isPaused);
        }
        if (this.isPaused) {
            if (!(this.player == null || this.player.getDataSource() == null)) {
                if (!this.durationUpdated) {
                    int duration = this.player.getDuration();
                    this.overlay.setMaxProgress(duration, duration - 3000);
                    this.eventHelper.setMaxProgress(duration, duration - 3000);
                    this.durationUpdated = duration > 0;
                }
                int position = this.player.getCurrentPosition();
                boolean shouldUpdateSurfaceViewAfterStart;
                PlayerSettings aIPlayerSettings = PlayerSdkManager.getInstance().getPlayerSettings();
                if (aIPlayerSettings == null) {
                    shouldUpdateSurfaceViewAfterStart = false;
                } else {
                    shouldUpdateSurfaceViewAfterStart = aIPlayerSettings.getBoolean("update_surfaceview_after_start");
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(this.tag, "setProgress() mShouldUpdateSurfaceViewAfterStart: " + shouldUpdateSurfaceViewAfterStart + ", mUpdateSurfaceView: " + this.updateSurfaceView);
                }
                // Passes false where ticks pass true, for the overlay and the helper alike.
                this.overlay.setProgress(position, false, false);
                this.overlay.setSecondaryProgress(this.player.getCachePosition());
                this.eventHelper.setProgress(position, false);
            }
            return;
        }
        this.isSeeking = false;
        startProgressUpdating();
    }

    @Override
    public void onBitStreamChanging(IMediaPlayer player, IMedia video, BitStream from, BitStream to, int prepareTime) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "OnBitStreamChanging");
        }
    }

    @Override
    public void onBitStreamChanged(IMediaPlayer player, IMedia video, BitStream bs) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "OnBitStreamChanged");
        }
        if (this.player != null) {
            startProgressUpdating();
            this.lastPosition = this.player.getCurrentPosition();
            if (this.keepProgressUpdating && !this.isSeeking) {
                updateProgress();
            }
        }
    }
}
