/*
 * Samples a position from a PositionProvider at a fixed interval on a Handler's looper and fires
 * callbacks for the check points that the position has reached. Points are added and removed under
 * the object's lock from any thread. start posts the first check one interval later, and each
 * check reposts itself while started, so stop ends the chain. A check decides under the lock which
 * points fire and updates their armed flags, then runs the point callbacks and the state listener
 * outside the lock on the looper's thread.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls a position (play time) at an interval on a looper and fires the check points it reaches:
 * a ONCE point is dropped after it fires, a REPEAT point fires each time the position passes it
 * again after going back.
 */
public class PositionChecker<T extends Number> {
    public enum CheckType {
        ONCE, REPEAT
    }

    /**
     * Returns a plain Number rather than T; check casts it to T unchecked, so the provider must
     * return the Number subclass that the checker was declared with.
     */
    public interface PositionProvider<T extends Number> {
        Number getPosition();
    }

    /**
     * The defaults chain onReached to onPositionReached to onCheckPointReach, so an override at
     * any level receives the call; overriding a higher level cuts off the levels below it.
     */
    public interface PositionCallback<T extends Number> {
        default void onReached(CheckPoint<T> checkPoint, T position) {
            onPositionReached(checkPoint, position);
        }

        default void onPositionReached(CheckPoint<T> checkPoint, T position) {
            onCheckPointReach(checkPoint, position);
        }

        default void onCheckPointReach(CheckPoint<T> checkPoint, T position) {
        }
    }

    /**
     * Called during each check: once with the position before the points, once per point before it
     * is compared, and once after the callbacks. None is called on a pass whose position is
     * missing or negative.
     */
    public interface CheckStateListener<T extends Number> {
        default void onCheckPreparing(T position) {
        }

        default void onPositionCheckStart(T position, CheckPoint<T> checkPoint) {
        }

        default void onCheckFinish() {
        }
    }

    public static class CheckPoint<T extends Number> {
        private final T mPosition;
        private final CheckType mType;
        private final PositionCallback<T> mCallback;
        /**
         * True while the point may fire; a REPEAT point is disarmed after it fires and rearmed
         * once the position drops below it again.
         */
        private boolean mArmed = true;

        /**
         * Package-private, so points are made only through addCheckPoint.
         */
        CheckPoint(T position, CheckType type, PositionCallback<T> callback) {
            mPosition = position;
            mType = type;
            mCallback = callback;
        }

        public T getPosition() {
            return mPosition;
        }

        public CheckType getType() {
            return mType;
        }

        @Override
        public String toString() {
            return "CheckPoint{" + mPosition + ", " + mType + "}";
        }
    }

    /**
     * In milliseconds, as Handler.postDelayed takes them; setInterval also falls back to it for
     * zero or negative values.
     */
    private static final long DEFAULT_INTERVAL = 1000;

    private final PositionProvider<T> mProvider;
    private final Handler mHandler;
    /**
     * Guarded by this object's lock; check touches it only inside its synchronized block.
     */
    private final List<CheckPoint<T>> mPoints = new ArrayList<>();
    /**
     * Written without the lock; check reads it once into a local so that a whole pass uses a
     * single listener.
     */
    private CheckStateListener<T> mStateListener;
    private long mInterval = DEFAULT_INTERVAL;
    private boolean mStarted;

    /**
     * A single Runnable instance, so removeCallbacks can cancel whichever check is pending.
     */
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    public PositionChecker(PositionProvider<T> provider, Looper looper) {
        mProvider = provider;
        // A null looper falls back to the main looper, so checks and callbacks then run on the
        // main thread.
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * Duplicate positions are allowed; the returned point is the handle to pass to
     * removeCheckPoint.
     */
    public synchronized CheckPoint<T> addCheckPoint(T position, CheckType type, PositionCallback<T> callback) {
        CheckPoint<T> point = new CheckPoint<>(position, type, callback);
        mPoints.add(point);
        return point;
    }

    public synchronized void removeCheckPoint(CheckPoint<T> point) {
        mPoints.remove(point);
    }

    public synchronized void clearCheckPoints() {
        mPoints.clear();
    }

    /**
     * Only drops the points; a started checker keeps polling.
     */
    public void clear() {
        clearCheckPoints();
    }

    public void setCheckStateListener(CheckStateListener<T> listener) {
        mStateListener = listener;
    }

    /**
     * Takes effect at the next post, and a check already queued keeps its old delay. For example,
     * 0 or -5 both give 1000.
     */
    public void setInterval(long intervalMs) {
        mInterval = intervalMs > 0 ? intervalMs : DEFAULT_INTERVAL;
    }

    public void setCheckInterval(long intervalMs) {
        setInterval(intervalMs);
    }

    public synchronized void start() {
        // A second start while running is ignored; the first check comes one interval later, not
        // at once.
        if (!mStarted) {
            mStarted = true;
            mHandler.postDelayed(mCheck, mInterval);
        }
    }

    /**
     * Also cancels a queued check; a pass already running still finishes, but its reschedule sees
     * mStarted false and posts nothing.
     */
    public synchronized void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mCheck);
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    @SuppressWarnings("unchecked")
    private void check() {
        Number n = mProvider != null ? mProvider.getPosition() : null;
        // A missing or negative position skips the pass, but reschedule still keeps polling.
        if (n == null || n.doubleValue() < 0) {
            reschedule();
            return;
        }
        T position = (T) n;
        CheckStateListener<T> listener = mStateListener;
        if (listener != null) {
            listener.onCheckPreparing(position);
        }
        // Reached points are collected here and fired after the lock is released, so other
        // threads' add and remove calls do not wait on slow callbacks.
        List<CheckPoint<T>> reached = new ArrayList<>();
        synchronized (this) {
            // Iterates over a copy because ONCE points are removed from mPoints inside the loop.
            for (CheckPoint<T> p : new ArrayList<>(mPoints)) {
                if (listener != null) {
                    listener.onPositionCheckStart(position, p);
                }
                // Compared as doubles so that any Number type works; for example, position 1500
                // against a point at 1500 counts as past.
                boolean past = n.doubleValue() >= p.mPosition.doubleValue();
                // For example, take a REPEAT point at 30: position 31 fires it and disarms it, 35
                // does nothing, 20 rearms it, and 32 fires it again. A ONCE point at 30 fires at
                // 31 and is then removed.
                if (past && p.mArmed) {
                    reached.add(p);
                    if (p.mType == CheckType.ONCE) {
                        mPoints.remove(p);
                    } else {
                        p.mArmed = false;
                    }
                } else if (!past) {
                    p.mArmed = true;
                }
            }
        }
        // Fires in list order on the looper thread, passing the same position the comparison used.
        for (CheckPoint<T> p : reached) {
            if (p.mCallback != null) {
                p.mCallback.onReached(p, position);
            }
        }
        if (listener != null) {
            listener.onCheckFinish();
        }
        reschedule();
    }

    private synchronized void reschedule() {
        // Removing first keeps at most one check queued, even if start posted one meanwhile; when
        // stopped, the chain ends here.
        if (mStarted) {
            mHandler.removeCallbacks(mCheck);
            mHandler.postDelayed(mCheck, mInterval);
        }
    }
}
