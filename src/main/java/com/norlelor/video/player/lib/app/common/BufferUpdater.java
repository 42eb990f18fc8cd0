/*
 * Measures the download rate once a second while the player buffers and reports it to one net
 * speed listener, and schedules buffer-lag and net-check hints during full-screen playback. A
 * buffer start records the player, starts sampling if a listener is set, and may post the lag hint
 * after five seconds and the net-check hint after the default interval. Buffer end, stopping and
 * leaving full screen cancel pending work; pausing cancels only the net-check hint. The last byte
 * count and time are kept per instance, but the choice between per-uid and total traffic is made
 * once and shared through static fields.
 */
package com.norlelor.video.player.lib.app.common;

import android.annotation.SuppressLint;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.listener.OnBufferChangedListener;
import com.norlelor.sdk.player.listener.PlayerEventListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.OnShowHintListener;
import com.norlelor.video.lib.share.sdk.player.PlayerFeatureConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.netspeed.OnNetSpeedUpdateListener;
import com.norlelor.video.player.lib.ScreenModeListener;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.PlayerDebugUtils;

import java.util.List;

public class BufferUpdater implements OnBufferChangedListener, PlayerEventListener, ScreenModeListener {
    private static final String TAG = "Player/Lib/App/BufferUpdater";
    /**
     * Static, so the traffic-source probe in init runs once for all instances.
     */
    private static boolean sInited;
    /**
     * Starts true and becomes false only when init finds per-uid counts unsupported;
     * updateNetSpeed reads it on every sample.
     */
    private static boolean useUidTraffic;

    private IMediaPlayer mPlayer;

    private boolean mIsFullScreenMode;
    private PlayerFeatureConfig mConfig;

    /**
     * Time and byte count of the previous sample, used as the baseline for the next rate.
     */
    private long mLastReceiveTime;
    private long mLastReceiveBytes;
    private OnNetSpeedUpdateListener mListener = null;

    /**
     * Lag hints shown since playback started; checkLagToast stops posting once this reaches 2, and
     * onStarted and onStopping reset it.
     */
    private int mLagToastCount;
    private OnShowHintListener mHintListener;
    /**
     * True from onStarted until completion, stop or error; checkNetDiagnose posts the net-check
     * hint only while it is set.
     */
    private boolean mInPlaybackState = false;
    static {
        useUidTraffic = true;
        sInited = false;
    }

    @SuppressLint({"HandlerLeak"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) LogUtils.d(TAG, "handleMessage(" + msg + ")");
            switch (msg.what) {
            case 2:
                if (BufferUpdater.this.mListener != null) {
                    BufferUpdater.this.updateNetSpeed();
                    BufferUpdater.this.sendStatsMessage(1000);
                    return;
                }
                return;
            default:
                return;
            }
        }
    };

    /**
     * Counting here rather than at post time means the count reflects hints actually shown, which
     * is what the limit of two in checkLagToast tests.
     */
    private final Runnable mLagToastRunnable = new Runnable() {
        public void run() {
            if (LogUtils.mIsDebug) LogUtils.d(BufferUpdater.TAG, "mLagToastRunnable.run() mLagToastCount=" + BufferUpdater.this.mLagToastCount);

            BufferUpdater.this.mLagToastCount += 1;
            BufferUpdater.this.mHintListener.onShowHint(OnShowHintListener.HintType.BUFFER_LAG);
        }
    };

    private static final int sDefaultIntervalMs;
    private final Runnable mNetCheckRunnable;

    static {
        // A non-positive debug value falls back to 15000 ms; for example 0 gives 15000 and 8000
        // gives 8000.
        int delay = PlayerDebugUtils.getInstance().getNetdiagToastDelay();
        sDefaultIntervalMs = delay <= 0 ? 15000 : delay;
    }

    public BufferUpdater(ScreenMode mode, PlayerFeatureConfig playerConfig, OnShowHintListener onShowHintListener) {
        mNetCheckRunnable = new Runnable() {
            public void run() {
                if (LogUtils.mIsDebug) LogUtils.d(BufferUpdater.TAG, "show check net toast");

                BufferUpdater.this.mHintListener.onShowHint(OnShowHintListener.HintType.NET_CHECK);
            }
        };

        this.mIsFullScreenMode = true;
        if (mode == ScreenMode.FULLSCREEN) {
            this.mIsFullScreenMode = true;
        } else {
            this.mIsFullScreenMode = false;
        }
        this.mConfig = playerConfig;
        this.mHintListener = onShowHintListener;

        // Sets the same flag again; its removal calls find nothing to remove, since nothing has
        // been posted yet.
        setScreenMode(mode);
    }

    /**
     * Because sInited is static, only the first instance to start sampling probes; later ones
     * reuse the decided source.
     */
    private void init() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "init() sInited=" + sInited);

        if (!sInited) {
            long flag = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());

            // Per-uid statistics are unsupported on this device; use total traffic instead.
            if (flag == -1L) {
                useUidTraffic = false;
            }
            sInited = true;
        }
    }

    /**
     * Rate is bytes received since the last sample times 1000 divided by the elapsed milliseconds,
     * giving bytes per second; for example 250000 bytes over 500 ms gives 500000. Multiplying
     * before dividing keeps small deltas from rounding to zero. A zero or negative span skips the
     * report but still moves the baseline. Callers must ensure mListener is non-null.
     */
    private void updateNetSpeed() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "updateNetSpeed() begin. mLastReceiveTime=" + this.mLastReceiveTime + ", mLastReceiveBytes=" + this.mLastReceiveBytes);

        long receiveBytes;
        if (useUidTraffic)
            receiveBytes = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());
        else {
            receiveBytes = android.net.TrafficStats.getTotalRxBytes();
        }
        long receiveTime = System.currentTimeMillis();

        long timeSpan = receiveTime - this.mLastReceiveTime;
        if (timeSpan > 0L) {
            long netSpeed = (receiveBytes - this.mLastReceiveBytes) * 1000L / timeSpan;
            this.mListener.onNetSpeedUpdate(netSpeed);
        }
        this.mLastReceiveTime = receiveTime;
        this.mLastReceiveBytes = receiveBytes;

        if (LogUtils.mIsDebug) LogUtils.d(TAG, "updateNetSpeed() end. mLastReceiveTime=" + this.mLastReceiveTime + ", mLastReceiveBytes=" + this.mLastReceiveBytes);
    }

    private void sendStatsMessage(int timeout) {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "sendStatsMessage(" + timeout + ")");

        // The message is obtained before the removal; it is not queued yet, so removeMessages does
        // not touch it, and at most one tick stays pending.
        Message statsMsg = this.mHandler.obtainMessage(2);

        this.mHandler.removeMessages(2);
        this.mHandler.sendMessageDelayed(statsMsg, timeout);
    }

    /**
     * Keeps a single listener, replacing any earlier one, and starts sampling at once if a player
     * is already buffering.
     */
    public void addListener(OnNetSpeedUpdateListener listener) {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "addListener(" + listener + ")");

        this.mListener = listener;
        startAutomatically();
    }

    private void startAutomatically() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "startAutomatically() mPlayer=" + mPlayer + ", mListener=" + this.mListener);

        // Sampling needs both a buffering player and someone to report to; either missing leaves
        // it off.
        if ((this.mPlayer != null) && (this.mListener != null)) {
            init();

            // This clears every pending callback, including lag and net-check hints; onBufferStart
            // calls it before posting them, so the hints it posts survive.
            this.mHandler.removeCallbacksAndMessages(null);
            // The immediate sample sets the baseline so the first tick a second later reports a
            // real interval.
            updateNetSpeed();
            sendStatsMessage(1000);
        }
    }

    private void stopAutomatically() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "stopAutomatically() mPlayer=" + mPlayer + ", mListener=" + this.mListener);

        // This takes one last sample before stopping. It is skipped when no listener is set.
        if (this.mListener != null) {
            updateNetSpeed();
        }
        // Also cancels any pending lag or net-check hint, since all share this handler.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBufferStart(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "onBufferStart(" + player + ")");

        // The player must be stored before startAutomatically and checkLagToast, which both test
        // it.
        this.mPlayer = player;
        startAutomatically();
        checkLagToast();
        // The data source is cast to IVideo; preview videos never get the net-check hint.
        IVideo videoInfo = (IVideo) mPlayer.getDataSource();
        boolean isPreviewVideo = (videoInfo != null) && (videoInfo.isPreview());
        boolean isSupportNetDiagnose = (this.mConfig.isSupportNetDiagnose()) && (!isPreviewVideo);
        LogUtils.d(TAG, "onBufferStart: isSupportNetDiagnose=" + isSupportNetDiagnose);
        if (isSupportNetDiagnose)
            checkNetDiagnose();
    }

    @Override
    public void onBufferEnd(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "onBufferEnd(" + player + ")");

        // Sampling and hints are tied to buffering, so the end of a buffer stops them.
        release();
    }

    public void release() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "release()");

        // Clearing the player first means a later addListener does not restart sampling until the
        // next buffer start.
        this.mPlayer = null;
        stopAutomatically();
        this.mHandler.removeCallbacks(this.mLagToastRunnable);
        this.mHandler.removeCallbacks(this.mNetCheckRunnable);
    }

    private void checkLagToast() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "checklagToast: mLagToastCount=" + this.mLagToastCount + ", isFullScrenMode=" + this.mIsFullScreenMode + ", mPlayer=" + mPlayer);

        // Lag hints are considered only in full screen and with a data source to inspect.
        if ((this.mPlayer != null) && (this.mPlayer.getDataSource() != null) && (this.mIsFullScreenMode)) {
            IVideo videoInfo = (IVideo) this.mPlayer.getDataSource();
            List<BitStream> definitionList = videoInfo.getPlayBitStreams();
            // The current stream is compared by reference with the lowest-definition stream; a
            // null stream list counts as not lowest.
            boolean isLowestDef = (definitionList != null) && (videoInfo.getCurrentBitStream() == getLowestBitStream(definitionList));

            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "checkLagToast: is lowest definition=" + isLowestDef + ", current lag toast count=" + this.mLagToastCount + ", is movie playing=" + this.mPlayer.isPlaying());
            // For example, with streams of definitions 1, 2 and 4, current 4, count 0 and the
            // player playing, the hint is posted after 5000 ms; at definition 1 it is not, since
            // switching lower is not possible.
            boolean isNeedToast = (!isLowestDef) && (this.mLagToastCount < 2) && (this.mPlayer.isPlaying());
            if (isNeedToast)
                this.mHandler.postDelayed(this.mLagToastRunnable, 5000L);
        }
    }

    /**
     * Linear scan for the smallest getDefinition value; ties keep the earlier stream, and a null
     * or empty list returns null.
     */
    private BitStream getLowestBitStream(List<BitStream> definitionList) {
        BitStream lowestStream = null;
        if (!ListUtils.isEmpty(definitionList)) {
            for (BitStream dt : definitionList) {
                lowestStream = (lowestStream == null) || (dt.getDefinition() < lowestStream.getDefinition()) ? dt : lowestStream;
            }
            if (LogUtils.mIsDebug) LogUtils.d(TAG, "getLowestBitStream: lowest bitStream=" + lowestStream);

        }
        return lowestStream;
    }

    private void checkNetDiagnose() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, ">> checkNetDiagnose");

        // The player must be set and onStarted seen without a later stop, completion or error.
        boolean isInPlaybackState = (mPlayer != null) && (isInPlaybackState());
        LogUtils.d(TAG, "checkNetDiagnose: mPlayer=" + mPlayer + ", isInPlaybackState=" + isInPlaybackState + ", mIsFullScreenMode=" + mIsFullScreenMode);
        if ((isInPlaybackState) && (this.mIsFullScreenMode))
            this.mHandler.postDelayed(this.mNetCheckRunnable, sDefaultIntervalMs);
    }

    /**
     * Leaving full screen cancels both pending hints; entering it posts nothing, as hints are only
     * scheduled on the next buffer start.
     */
    @Override
    public void setScreenMode(ScreenMode mode) {
        this.mIsFullScreenMode = mode == ScreenMode.FULLSCREEN;

        if (!this.mIsFullScreenMode) {
            this.mHandler.removeCallbacks(this.mLagToastRunnable);
            this.mHandler.removeCallbacks(this.mNetCheckRunnable);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video) {
        // A new playback gets a fresh allowance of two lag hints, and a lag hint queued earlier is
        // dropped.
        this.mLagToastCount = 0;
        this.mHandler.removeCallbacks(this.mLagToastRunnable);
        this.mInPlaybackState = true;
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, int sessionId, boolean isTvQuality) {
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video, int what) {
    }

    @Override
    public void onVideoSwitched(IMediaPlayer player, IMedia video, boolean trialToVip) {
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
        // Only the net-check hint is cancelled; a pending lag hint can still appear while paused.
        this.mHandler.removeCallbacks(this.mNetCheckRunnable);
    }

    @Override
    public void onSleep(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onWakeUp(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        this.mInPlaybackState = false;
    }

    /**
     * Like release, but also ends the playback state and resets the lag count; the net-check hint
     * is cleared by stopAutomatically's removal of all callbacks.
     */
    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, "onStopping");

        this.mInPlaybackState = false;
        this.mLagToastCount = 0;
        this.mPlayer = null;
        stopAutomatically();
        this.mHandler.removeCallbacks(this.mLagToastRunnable);
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        this.mInPlaybackState = false;

        if (LogUtils.mIsDebug) LogUtils.d(TAG, "onStopped");
    }

    private boolean isInPlaybackState() {
        return this.mInPlaybackState;
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        // Clearing the flag keeps later buffer starts from posting the net-check hint after an
        // error.
        this.mInPlaybackState = false;
        return false;
    }
}
