/*
 * Adds up how long playback ran on the current day and stores the total in shared preferences,
 * leaving out carousel, live and special source types. Player callbacks drive it. onPreparing
 * captures the video. Start, resume, wakeup, seek-complete and buffer-end events open a timed
 * segment through startRecord. Pause, stop, error, seek-start and buffer-start events close it
 * through stopRecord, which adds the elapsed time to the stored total. getSingleDayPlayTime reads
 * that total: it flushes an open segment without ending it, or resets the total once the stored
 * save time is from an earlier day. initialize must run first, since without its profile and
 * context every save and query returns -1.
 */
package com.norlelor.video.player.lib.player;

import android.content.Context;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.storage.SharedPrefsStore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayTimeProvider;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.util.TimeUtils;
import com.norlelor.video.player.lib.utils.DataUtils;

import java.lang.ref.WeakReference;

public final class SingleDayPlayTimeRecorder implements IMediaPlayer.PlaybackListener, IMediaPlayer.StateListener, IMediaPlayer.PlayerEventListener, PlayTimeProvider {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SingleDayPlayTimeRecorder INSTANCE = null;
    /**
     * Clock value of the last successful query, -1 until then; it is used only to notice that a
     * query falls on a later day than the previous one.
     */
    private long lastGetTimeStamp = -1;
    /**
     * Weak references, so the recorder never keeps the profile or context alive; once either is
     * collected, saves and queries return -1.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<PlayerConfig2> profileRef;
    /**
     * Set by initialize; when false, isNeedToRecord rejects every segment.
     */
    private boolean recordEnabled;
    /**
     * Start of the segment being timed, on the clock of profile.getCurrentTime(), or -1 when no
     * segment is open.
     */
    private long startTime;
    /**
     * Video captured in onPreparing; its source type decides whether playback counts.
     */
    private WeakReference<IVideo> videoRef;
    private static String TAG = "player/SingleDayPlayTimeRecorder";

    /**
     * Chooses what stopRecord does after saving: SAVE_DURING_PLAY keeps the segment open from the
     * flush point, and SAVE_WHEN_PLAY_STOP closes it by resetting startTime to -1.
     */
    enum SaveMode {
        SAVE_DURING_PLAY,
        SAVE_WHEN_PLAY_STOP
    }

    /**
     * Starts with no open segment and recording allowed, but nothing is saved until initialize
     * supplies a profile and a context.
     */
    public SingleDayPlayTimeRecorder() {
        this.startTime = -1L;
        this.recordEnabled = true;
    }

    public static synchronized SingleDayPlayTimeRecorder getInstance() {
        SingleDayPlayTimeRecorder singleDayPlayTimeRecorder;
        synchronized (SingleDayPlayTimeRecorder.class) {
            if (INSTANCE == null) {
                INSTANCE = new SingleDayPlayTimeRecorder();
            }
            singleDayPlayTimeRecorder = INSTANCE;
        }
        return singleDayPlayTimeRecorder;
    }

    /**
     * Keeps only the application context of the given context. It can be called again to replace
     * the profile or to switch recording off.
     */
    public synchronized void initialize(PlayerConfig2 profile, Context context, boolean isRecord) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initialize() : profile " + profile + ", context : " + context + ", isRecord : " + isRecord);
        }
        this.profileRef = new WeakReference<>(profile);
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.recordEnabled = isRecord;
    }

    @Override
    public long getSingleDayPlayTime() {
        return getSavedSingleDayPlayTime();
    }

    private synchronized long getSavedSingleDayPlayTime() {
        long savedPlayTime;
        PlayerConfig2 profile;
        Context context;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> getSavedSingleDayPlayTime, mStartTime=" + this.startTime);
        }
        if (this.profileRef != null) {
            profile = this.profileRef.get();
        } else {
            profile = null;
        }
        if (this.contextRef != null) {
            context = this.contextRef.get();
        } else {
            context = null;
        }
        if (profile == null || context == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "profile or context is null, return");
            }
            savedPlayTime = -1;
        } else {
            long currentTime = profile.getCurrentTime();
            // No segment is open, so the answer comes only from storage.
            if (this.startTime == -1) {
                // A new day began since the last query and nothing was saved today: reset the stored play time
                if (this.lastGetTimeStamp > 0 && !TimeUtils.isSameDay(this.lastGetTimeStamp, currentTime) && !TimeUtils.isSameDay(getSaveTime(context), currentTime)) {
                    savedPlayTime = 0;
                    savePlayTime(context, 0, currentTime);
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "getSavedSingleDayPlayTime, clear local saved playtime, lastGetSavedSingleDayPlayTimeTimeStamp=" + this.lastGetTimeStamp + ", currentTime=" + currentTime);
                    }
                } else {
                    // Also reached on the first query, while lastGetTimeStamp is still -1. A
                    // stored total counts only if its save time is on the current day; otherwise 0
                    // is written with the current time, which moves the stored date to today.
                    long saveTime = getSaveTime(context);
                    if (TimeUtils.isSameDay(saveTime, currentTime)) {
                        savedPlayTime = getSavedPlayTime(context);
                    } else {
                        savedPlayTime = 0;
                        savePlayTime(context, 0, currentTime);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "getSavedSingleDayPlayTime, clear local saved playtime, saveTime=" + saveTime + ", currentTime=" + currentTime);
                        }
                    }
                }
            } else {
                // A segment is open: flush it into storage but keep timing, so the answer includes
                // playback up to now.
                savedPlayTime = stopRecord(SaveMode.SAVE_DURING_PLAY);
            }
            // Updated only when the profile and context exist, so a failed query leaves it
            // unchanged.
            this.lastGetTimeStamp = currentTime;
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "<< getSavedSingleDayPlayTime, return playTime=" + savedPlayTime);
            }
        }
        return savedPlayTime;
    }

    /**
     * Overwrites both keys together; later reads compare the save time with the current day to
     * decide whether the total still applies.
     */
    private void savePlayTime(Context context, long playTime, long saveTime) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> savePlayTime, playTime=" + playTime + ", saveTime=" + saveTime);
        }
        SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(context, "sp_single_day_playtime");
        sharedPrefsStore.putLong("single_day_playtime", playTime);
        sharedPrefsStore.putLong("save_time", saveTime);
    }

    private long getSavedPlayTime(Context context) {
        // A missing value reads as 0.
        long savedPlayTime = new SharedPrefsStore(context, "sp_single_day_playtime").getLong("single_day_playtime", 0);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getSavedPlayTime, savedPlayTime=" + savedPlayTime);
        }
        return savedPlayTime;
    }

    private long getSaveTime(Context context) {
        long saveTime = new SharedPrefsStore(context, "sp_single_day_playtime").getLong("save_time", 0);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getSaveTime, saveTime=" + saveTime);
        }
        return saveTime;
    }

    /**
     * Only sets startTime and never saves. Time since an earlier start that no stopRecord flushed
     * is therefore replaced, not added. Without a profile, startTime becomes -1 and the next
     * stopRecord records nothing.
     */
    private synchronized void startRecord() {
        if (isNeedToRecord()) {
            PlayerConfig2 profile;
            if (this.profileRef != null) {
                profile = this.profileRef.get();
            } else {
                profile = null;
            }
            if (profile == null) {
                this.startTime = -1L;
            } else {
                this.startTime = profile.getCurrentTime();
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "startRecord(), mStartTime=" + this.startTime);
            }
        }
    }

    private boolean isTimeValid(long start, long current) {
        // A startTime of -1 (no open segment), a negative clock reading or a clock that went
        // backwards all fail this check, so such a stop adds nothing.
        return start >= 0 && current >= 0 && start <= current;
    }

    /**
     * Adds the time since startTime to today's stored total, saves it with the current time and
     * returns the new total. It returns -1 when recording is not wanted, when the profile or
     * context is gone, or when the times are invalid.
     */
    private synchronized long stopRecord(SaveMode saveMode) {
        long newSavedPlayTime;
        Context context = null;
        // This path leaves startTime unchanged.
        if (!isNeedToRecord()) {
            newSavedPlayTime = -1;
        } else {
            PlayerConfig2 profile;
            if (this.profileRef != null) {
                profile = this.profileRef.get();
            } else {
                profile = null;
            }
            if (this.contextRef != null) {
                context = this.contextRef.get();
            }
            if (profile == null || context == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "profile or context is null, return");
                }
                newSavedPlayTime = -1;
            } else {
                long currentTime = profile.getCurrentTime();
                if (!isTimeValid(this.startTime, currentTime)) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "checkTimeValidity fail, mStartTime=" + this.startTime + ", currentTime=" + currentTime);
                    }
                    this.startTime = -1L;
                    newSavedPlayTime = -1;
                } else {
                    if (TimeUtils.isSameDay(this.startTime, currentTime)) {
                        // A total saved on an earlier day is ignored rather than added to.
                        long savedPlayTime = TimeUtils.isSameDay(getSaveTime(context), currentTime) ? getSavedPlayTime(context) : 0;
                        long playTime = currentTime - this.startTime;
                        // Example: a segment started at 10:00 and flushed at 10:30, with 1 h
                        // already saved today, stores 1,800,000 + 3,600,000 = 5,400,000 ms.
                        newSavedPlayTime = playTime + savedPlayTime;
                        // Never more than one day
                        if (newSavedPlayTime > 86400000) {
                            newSavedPlayTime = 86400000;
                        }
                        savePlayTime(context, newSavedPlayTime, currentTime);
                        // The +1 keeps the flushed instant from being counted twice. A second
                        // flush in the same millisecond then fails isTimeValid, which returns -1
                        // and clears startTime.
                        this.startTime = 1 + currentTime;
                    } else {
                        // Playback crossed midnight: only count the time since the day started
                        long dayStartTimeStamp = TimeUtils.getDayStartTimeStamp(currentTime);
                        newSavedPlayTime = currentTime - dayStartTimeStamp;
                        savePlayTime(context, newSavedPlayTime, currentTime);
                        // Further flushes in this segment count from just after this flush.
                        this.startTime = 1 + currentTime;
                    }
                    if (saveMode == SaveMode.SAVE_WHEN_PLAY_STOP) {
                        this.startTime = -1L;
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "stopRecord(), newSavedPlayTime=" + newSavedPlayTime);
                    }
                }
            }
        }
        return newSavedPlayTime;
    }

    /**
     * Returns false until onPreparing has supplied a video that is still reachable.
     */
    private boolean isNeedToRecord() {
        boolean needToRecord;
        IVideo video;
        if (this.videoRef != null) {
            video = this.videoRef.get();
        } else {
            video = null;
        }
        if (video == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "isNeedToRecord  video is null");
            }
            return false;
        }
        if (this.recordEnabled && video.getSourceType() != SourceType.CAROUSEL && video.getSourceType() != SourceType.LIVE && !DataUtils.isSpecialSourceType(video.getSourceType())) {
            needToRecord = true;
        } else {
            needToRecord = false;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isNeedToRecord() " + needToRecord);
        }
        return needToRecord;
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia iMedia, int i) {
        // Opens a segment; onResumed, onWakeup, onSeekCompleted and onBufferEnd do the same.
        startRecord();
    }

    @Override
    public void onInterrupted(IMediaPlayer player, IMedia iMedia, int i, boolean z) {
        // Each stop-type event closes the segment. A stop with no open segment fails isTimeValid
        // and records nothing.
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia iMedia) {
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia iMedia, ISdkError iSdkError) {
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
        return false;
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia iMedia) {
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia iMedia) {
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia iMedia) {
        // Captures the video before playback starts so isNeedToRecord can check its source type.
        // The player's data model must be an IVideo, or the cast throws.
        this.videoRef = new WeakReference<>((IVideo) player.getDataModel());
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia iMedia) {
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
    }

    @Override
    public void onResumed(IMediaPlayer player, IMedia iMedia, boolean z) {
        startRecord();
    }

    @Override
    public void onSleep(IMediaPlayer player, IMedia iMedia) {
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia iMedia) {
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
    }

    @Override
    public void onWakeup(IMediaPlayer player, IMedia iMedia) {
        startRecord();
    }

    @Override
    public void onSeekCompleted(IMediaPlayer player, IMedia iMedia, int i) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekCompleted() pos: " + i);
        }
        startRecord();
    }

    @Override
    public void onSeekStarted(IMediaPlayer player, IMedia iMedia, int i) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekStarted()  pos: " + i);
        }
        // Closes the segment so time spent seeking is not counted; onSeekCompleted opens a new
        // one.
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
    }

    @Override
    public void onBufferStarted(IMediaPlayer player, IMedia iMedia) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onBufferStarted() ");
        }
        // Buffering time is left out the same way, and timing resumes in onBufferEnd.
        stopRecord(SaveMode.SAVE_WHEN_PLAY_STOP);
    }

    @Override
    public void onBufferEnd(IMediaPlayer player, IMedia iMedia) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onBufferEnd()  ");
        }
        startRecord();
    }
}
