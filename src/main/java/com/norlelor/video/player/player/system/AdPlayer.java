/*
 * Plays the items of an AdInfo one after another on one CorePlayer and reports progress to an
 * AdListener. prepareAsync() selects the first item, sets its source and arms a 5000 ms watchdog,
 * and the core's onPrepared disarms it. Each onCompletion adds the finished item's duration to
 * completedPlayTime, then prepares the next item on the same core, or stops once no item is left.
 * The started flag blocks a second prepare, and makes stop and end of list report onStopped once
 * per run. The position inside the current item plus completedPlayTime drives the countdown.
 */
package com.norlelor.video.player.player.system;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.util.DebugLog;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * 广告播放器，负责广告的播放逻辑和状态管理
 */
public class AdPlayer {
    /**
     * 广告播放器事件的回调接口
     */
    public static interface AdListener {
        void onPrepared(AdPlayer adPlayer);

        void onStarted(AdPlayer adPlayer);

        void onStopped(AdPlayer adPlayer);

        void onVideoSizeChanged(AdPlayer adPlayer, int width, int height);

        void onSetFixedSize(AdPlayer adPlayer, int width, int height);

        void onBufferStart(AdPlayer adPlayer);

        void onBufferEnd(AdPlayer adPlayer);

        void onAdInfoChanged(int adId, int adType);

        void onStartPrepareMovie(AdPlayer adPlayer);

    }

    /**
     * Timeout callback interface
     */
    public static interface TimeoutCallback {
        void onTimeExpired();
    }


    /**
     * 超时机制
     */
    private class AdWatchDog {
        private final int messageWhat = 100;
        /**
         * The no-argument Handler binds to the Looper of the thread that creates the AdPlayer, so
         * that thread needs a Looper and onTimeExpired runs on it; only messages with messageWhat
         * trigger the callback.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DebugLog.debug(logTag, "AdWatchDog.handleMessage:" + msg);
                if (msg.what == messageWhat && timeoutCallback != null) {
                    timeoutCallback.onTimeExpired();
                }
            }
        };

        private int timeoutMs;

        private TimeoutCallback timeoutCallback;

        public AdWatchDog(int timeoutMillis, TimeoutCallback callback) {
            timeoutMs = timeoutMillis;
            timeoutCallback = callback;
        }

        /**
         * 开始监控，如果在指定时间内没有执行onTaskSucceeded方法，则callback.onTimeExpired将被调用
         */
        public void startMonitor() {
            DebugLog.debug(logTag, "AdWatchDog.startMonitor");
            handler.sendEmptyMessageDelayed(messageWhat, timeoutMs);
        }

        /**
         * 当任务执行成功时，调用此方法。目的是让超时Callback不再被执行
         */
        public void onTaskSucceeded() {
            DebugLog.debug(logTag, "AdWatchDog.onTaskSucceeded");
            // removeMessages clears every pending message with this what, so timers queued by
            // repeated startMonitor calls are all cancelled together, here and in stopMonitor.
            handler.removeMessages(messageWhat);
        }

        /**
         * 停止监控。不会再执行onTimeExpired的回调
         */
        public void stopMonitor() {
            DebugLog.debug(logTag, "AdWatchDog.stopMonitor");
            handler.removeMessages(messageWhat);
        }

    }

    private CorePlayer corePlayer;
    private AdInfo adInfo;
    private int adIndex;
    private boolean started;
    private boolean inPlayState;
    private AdListener listener;
    /**
     * Counts onPrepared calls since the last prepareAsync; 1 means the first ad is ready, and
     * larger values mean a later item was prepared after a completion.
     */
    private int preparedCount;
    /**
     * Sum of the declared AdItem durations of finished ads, not of measured positions;
     * getAdCountDown adds the current position to it.
     */
    private int completedPlayTime;
    private AdWatchDog watchDog;

    /**
     * Fires when no onPrepared arrives within the watchdog's 5000 ms and stops the core through
     * releaseInner.
     */
    private TimeoutCallback timeoutCallback = new TimeoutCallback() {
        @Override
        public void onTimeExpired() {
            LogUtils.e(logTag, "mPrepareFailCallback.onTimeExpired");
            releaseInner();
        }
    };

    private CorePlayer.PlayerListener coreListener = new CorePlayer.PlayerListener() {

        @Override
        public void onPreparing(CorePlayer player) {
            DebugLog.debug(logTag, "onStartPrepareMovie(" + player + ")");
            if (listener != null) {
                listener.onStartPrepareMovie(AdPlayer.this);
            }
        }

        // Ads are not seekable through this class, so both seek callbacks only log an error with a
        // stack trace and are otherwise ignored.
        @Override
        public void onSeekStart(CorePlayer player, int newPosition) {
            // never invoke for AD
            DebugLog.error(logTag, "onSeekStart(" + player + ", " + newPosition + ")",
                    new UnsupportedOperationException("why onSeekStart(" + player + ", " + newPosition + ") is called?"));
        }

        @Override
        public void onSeekComplete(CorePlayer player, int seekPosition) {
            // never invoke for AD
            DebugLog.error(logTag, "onSeekEnd(" + player + ", " + seekPosition + ")",
                    new UnsupportedOperationException("why onSeekEnd(" + player + ", " + seekPosition + ") is called?"));
        }

        @Override
        public void onPrepared(CorePlayer player) {
            // Disarm the prepare timeout first, so a slow prepare that still succeeds is not
            // released by the watchdog.
            watchDog.onTaskSucceeded();
            LogUtils.d(logTag, "onPrepared(" + player + ")" + dumpState());
            inPlayState = true;
            preparedCount++;
            // Only the first prepare of a run is forwarded as onPrepared; later items prepared in
            // the same run surface as buffering instead (see onPlayStarted).
            if (preparedCount == 1 && listener != null) {
                listener.onPrepared(AdPlayer.this);
            }
        }

        @Override
        public void onSurfaceSizeChanged(CorePlayer player, int width, int height) {
            DebugLog.debug(logTag, "onSetFixedSize(player:" + player + ", w/h:" + width + "/" + height + ")");
            if (listener != null) {
                listener.onSetFixedSize(AdPlayer.this, width, height);
            }
        }

        @Override
        public void onVideoSizeChanged(CorePlayer player, int width, int height) {
            DebugLog.debug(logTag, "onVideoSizeChanged(" + player + ", " + width + ", " + height + ")" + dumpState());
            if (listener != null) {
                listener.onVideoSizeChanged(AdPlayer.this, width, height);
            }
        }

        @Override
        public void onPlayStarted(CorePlayer player, boolean isFirstStart) {
            LogUtils.d(logTag, "onStarted(" + player + ", isFirstStart:" + isFirstStart + ")" + dumpState());

            inPlayState = true;
            // On the first start after a prepare: with preparedCount 1 the run has just begun, so
            // onStarted is sent; with 2 or more a later item has replaced the previous one, and
            // onBufferEnd closes the onBufferStart sent by continueNextIfNeed. Either way the
            // listener then gets the id and type of the item now playing.
            if (isFirstStart && listener != null) {
                if (preparedCount == 1) {
                    listener.onStarted(AdPlayer.this);
                } else if (preparedCount > 1) {
                    listener.onBufferEnd(AdPlayer.this);
                }
                listener.onAdInfoChanged(getCurrentAd().getId(), getCurrentAd().getType());
            }
        }

        @Override
        public void onPaused(CorePlayer p) {
            LogUtils.d(logTag, "onPaused(" + p + ")" + dumpState());
        }

        @Override
        public void onCompletion(CorePlayer player) {
            LogUtils.d(logTag, "onCompletion(" + player + ")" + dumpState());
            inPlayState = false;
            final AdItem item = getCurrentAd();
            // E.g. two items of 15000 ms: after the first completes, completedPlayTime is 15000,
            // and the countdown continues from the second item's position.
            completedPlayTime += item.getDuration();
            continueNextIfNeed();

        }

        @Override
        public void onReleased(CorePlayer player) {
            LogUtils.d(logTag, "onStopped(" + player + ")");
            inPlayState = false;
        }

        @Override
        public void onBufferingUpdate(CorePlayer player, int percent) {
            DebugLog.debug(logTag, "onCacheUpdate(" + player + ", " + percent + ")");
        }

        @Override
        public void onBufferingStart(CorePlayer p) {
            LogUtils.d(logTag, "onBufferStart(" + p + ")");
            if (listener != null) {
                listener.onBufferStart(AdPlayer.this);
            }
        }

        @Override
        public void onBufferingEnd(CorePlayer p) {
            LogUtils.d(logTag, "onBufferEnd(" + p + ")");
            if (listener != null) {
                listener.onBufferEnd(AdPlayer.this);
            }
        }
    };

    final private String logTag = "Player/Player/AdPlayer@" + Integer.toHexString(super.hashCode());

    public AdPlayer(AdInfo adList, AdListener listener2, Parameter parameter) {

        // 5000 ms per prepare; field initializers run before the constructor body, so
        // timeoutCallback is already set when it is passed here.
        watchDog = new AdWatchDog(5000, timeoutCallback);

        // -1 means no item is selected yet; moveToNext turns it into 0 for a non-empty list.
        adIndex = -1;
        completedPlayTime = 0;
        adInfo = adList;
        listener = listener2;
        corePlayer = new CorePlayer(parameter);
        corePlayer.setListener(coreListener);
        // 过滤不准确的位置值
        corePlayer.setFilterInvalidPosition(true);
        inPlayState = false;
    }


    /**
     * 设置surface holder.
     */
    public void setDisplay(SurfaceHolder sh) {
        DebugLog.debug(logTag, "setDisplay(" + sh + ")" + dumpState());
        corePlayer.onSurfaceHolderChanged(sh);
    }

    private AdItem getCurrentAd() {
        AdItem item = null;
        if (adIndex >= 0 && adIndex < adInfo.size()) {
            item = adInfo.get(adIndex);
        }
        DebugLog.debug(logTag, "getCurrent() return " + item);
        return item;
    }

    /**
     * Advances adIndex from -1 to 0 when the list has items, or by one while it is not at the last
     * item; otherwise it returns false and leaves the index unchanged. E.g. with 2 items: -1 to 0
     * (true), 0 to 1 (true), then 1 stays (false).
     */
    private boolean moveToNext() {
        LogUtils.d(logTag, "moveToNext() mAdIndex=" + adIndex);
        boolean ok = true;
        if (adIndex < 0 && adInfo != null && adInfo.size() > 0) {
            adIndex = 0;
        } else if (adIndex >= 0 && adIndex < adInfo.size() - 1) {
            ++adIndex;
        } else {
            ok = false;
        }
        LogUtils.d(logTag, "moveToNext() return " + ok);
        return ok;
    }

    public void prepareAsync() {
        LogUtils.d(logTag, "prepareAsync(), mStart=" + started);
        if (started) {
            // 防止重复调用prepareAsync()
            // 在没有调用stop()之前不能再次prepare，否则会产生两个播放流和两个播放画面
        } else {
            // Per-run state is reset so a new run starts from the first item; an empty or null
            // list leaves started false and prepares nothing.
            inPlayState = false;
            preparedCount = 0;
            adIndex = -1;
            if (moveToNext()) {
                started = true;

                String videoUrl = getCurrentAd().getUrl();
                // 以"/"开头的为本地文件，否则为网络地址
                int videoType = videoUrl.startsWith("/") ? 1000 : 1001;
                corePlayer.setDataSource(videoUrl, videoType);
                corePlayer.prepareAsync();
                // 启动prepare操作的超时监控，超时后未调用watchDog.onTaskSucceeded()则释放播放器
                watchDog.startMonitor();
            }
        }
    }

    public void start() {
        DebugLog.debug(logTag, "start()" + dumpState());
        corePlayer.start();
    }

    public void pause() {
        DebugLog.debug(logTag, "pause()" + dumpState());
        corePlayer.pause();
    }

    private void releaseInner() {
        DebugLog.debug(logTag, "releaseInner()" + dumpState());
        corePlayer.stop();
        inPlayState = false;
    }

    /**
     * Runs after each completion. If another item exists, it tells the listener buffering has
     * begun, stops the core, loads the next URL by the same local/network rule, arms the watchdog
     * and starts playback; the matching onBufferEnd comes from onPlayStarted. With no item left it
     * ends the run through stopPlayback(false).
     */
    private void continueNextIfNeed() {
        DebugLog.debug(logTag, "continueNextIfNeed()" + dumpState());
        if (moveToNext()) {
            if (listener != null) {
                listener.onBufferStart(AdPlayer.this);
            }
            releaseInner();
            String videoUrl = getCurrentAd().getUrl();
            int videoType = videoUrl.startsWith("/") ? 1000 : 1001;
            corePlayer.setDataSource(videoUrl, videoType);
            corePlayer.prepareAsync();
            watchDog.startMonitor();
            corePlayer.start();
        } else {
            stopPlayback(false);
        }
    }

    public boolean isInPlaybackState() {
        DebugLog.debug(logTag, "isInPlaybackState()" + dumpState());

        return inPlayState;
    }

    /**
     * Remaining time of the whole run: total duration minus (completedPlayTime plus the core
     * position clamped to 0), never below 0. E.g. total 30000, completed 15000, position 5000
     * gives 10000; a position of -1 counts as 0.
     */
    public int getAdCountDown() {
        int adCountDown = 0;
        int currentPosition = corePlayer.getCurrentPosition();
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        int currentTime = completedPlayTime + currentPosition;
        if (adInfo.getTotalDuration() > currentTime) {
            adCountDown = adInfo.getTotalDuration() - currentTime;
        }
        DebugLog.debug(logTag, "getAdCountDown() return " + adCountDown);
        return adCountDown;
    }

    public void stop() {
        DebugLog.debug(logTag, "stop()" + dumpState());
        stopPlayback(true);
    }

    /**
     * Acts only while started, so repeated stops, or the end of the list after a user stop, send
     * onStopped once; clearing started also lets prepareAsync run again. The watchdog is stopped
     * before the release, so no pending timeout fires afterward.
     */
    private void stopPlayback(boolean userExit) {
        DebugLog.debug(logTag, "stop(" + userExit + ")" + dumpState());
        if (started) {
            started = false;
            watchDog.stopMonitor();
            releaseInner();

            if (listener != null) {
                listener.onStopped(this);
            }
        }
    }

    /**
     * Builds a one-line snapshot of the fields that is appended to log messages; AdInfo
     * contributes its own toString with the item list.
     */
    private String dumpState() {
        StringBuilder sb = new StringBuilder();
        sb.append(" dump(");
        sb.append("mCorePlayer=").append(corePlayer);
        sb.append(", mAdList=").append(adInfo);
        sb.append(", mAdIndex=").append(adIndex);
        sb.append(", mPreparedCount=").append(preparedCount);
        sb.append(", mStart=").append(started);
        sb.append(", mIsInPlayState=").append(inPlayState);
        sb.append(", mCompletedPlayTime=").append(completedPlayTime);
        sb.append(", mListener=").append(listener);
        sb.append(")");
        return sb.toString();
    }
}
