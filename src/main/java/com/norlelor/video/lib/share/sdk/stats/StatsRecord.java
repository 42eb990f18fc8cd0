/*
 * Times one request on the monotonic elapsedRealtime clock, starting when the object is built.
 * mark appends the current time, and finish adds a last mark and freezes the elapsed time. The
 * getters read the timestamps, the last gap and the elapsed time, which stays live until finish.
 * Methods touching timestamps or the finished state are synchronized; name, description, tag,
 * callback, listener and enabled are plain fields set without locking.
 */
package com.norlelor.video.lib.share.sdk.stats;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of one timed request: its name and description, when it started, each time it
 * was marked, and how long it took once finished. A callback or listener handed in stays with it.
 */
public class StatsRecord {
    private String mName;
    private String mDescription;
    private String mTag = "";
    private StatsCallback mCallback;
    private StatsSource.Listener mListener;
    private final List<Long> mTimestamps = new ArrayList<>();
    /**
     * Captured at construction, so timing starts when the record is created, not at the first
     * mark. elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
     */
    private final long mStart = SystemClock.elapsedRealtime();
    private long mElapsed;
    private boolean mEnabled = true;
    private boolean mFinished;
    private boolean mSync;

    public void setName(String name) {
        this.mName = name;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public void setCallback(StatsCallback callback) {
        this.mCallback = callback;
    }

    public StatsCallback getCallback() {
        return mCallback;
    }

    public void setListener(StatsSource.Listener listener) {
        this.mListener = listener;
    }

    public StatsSource.Listener getListener() {
        return mListener;
    }

    /** Marks the time now. */
    public synchronized void mark() {
        mTimestamps.add(SystemClock.elapsedRealtime());
    }

    /** Ends the record: the time taken is fixed; sync tells it ended on the caller's thread. */
    public synchronized void finish(boolean sync) {
        // A second finish returns here, so the first call's elapsed time and sync flag stay. For
        // example, finish(true) then finish(false) leaves isSync true.
        if (mFinished) {
            return;
        }
        // The closing mark lets getInterval give the gap from the last mark to the end. For
        // example, a mark at 1000 and finish at 1250 give an interval of 250.
        mark();
        mElapsed = SystemClock.elapsedRealtime() - mStart;
        mSync = sync;
        mFinished = true;
    }

    public String getTag() {
        return mTag;
    }

    public synchronized List<Long> getTimestamps() {
        // Returns a copy taken under the lock, so the caller can iterate while other threads keep
        // marking.
        return new ArrayList<>(mTimestamps);
    }

    /** Time between the last two marks (0 with fewer than two). */
    public synchronized long getInterval() {
        int n = mTimestamps.size();
        return n < 2 ? 0 : mTimestamps.get(n - 1) - mTimestamps.get(n - 2);
    }

    public String getDescription() {
        return mDescription;
    }

    public String getName() {
        return mName;
    }

    public synchronized long getElapsed() {
        // Before finish this grows on each call; after finish it stays at the frozen value.
        return mFinished ? mElapsed : SystemClock.elapsedRealtime() - mStart;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public synchronized boolean isFinished() {
        return mFinished;
    }

    public synchronized boolean isSync() {
        return mSync;
    }
}
