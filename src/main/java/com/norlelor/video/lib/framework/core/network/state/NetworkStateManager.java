/*
 * Caches one connectivity state and keeps it current from the system's CONNECTIVITY_ACTION
 * broadcasts. init registers the receiver on the application context and reads the state; each
 * broadcast re-reads through readState and hands the value to updateState. updateState posts
 * onStateChanged to the registered listeners on the main looper, and only when the value changed.
 * The getters and the register methods call context() first, which runs init lazily from
 * AppRuntimeEnv, so no caller has to call init before using them. The three register/unregister
 * pairs are aliases of one pair.
 */
package com.norlelor.video.lib.framework.core.network.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.state.callback.OnNetStateChangedListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The network state of the device, and the listeners told when it changes (on the main thread).
 * States: 0 no network, 1 wifi, 2 wired (or other), 3 wifi without internet, 4 wired without
 * internet (the last two come from NetworkChecker).
 */
public class NetworkStateManager {
    public static final int NET_STATE_NONE = 0;
    public static final int NET_STATE_WIFI = 1;
    public static final int NET_STATE_WIRED = 2;
    public static final int NET_STATE_WIFI_NO_INTERNET = 3;
    public static final int NET_STATE_WIRED_NO_INTERNET = 4;

    private static final String TAG = "NetworkStateManager";
    /**
     * Subclasses that hide getInstance create their own instance through the protected
     * constructor, with state separate from this one.
     */
    private static final NetworkStateManager sInstance = new NetworkStateManager();

    /**
     * Copy-on-write, so a listener may unregister itself inside onStateChanged without breaking
     * the loop that is calling it.
     */
    private final List<OnNetStateChangedListener> mListeners = new CopyOnWriteArrayList<OnNetStateChangedListener>();
    /**
     * Built when the class loads, on the main looper, so every notification runs on the main
     * thread whichever thread detected the change.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * -1 marks "never read"; getNetState replaces it on first use, and init overwrites it without
     * notifying anyone.
     */
    private volatile int mState = -1;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the system state instead of parsing the intent, so every broadcast,
            // duplicates included, reduces to a 0/1/2 value.
            updateState(readState());
        }
    };

    protected NetworkStateManager() {
    }

    public static NetworkStateManager getInstance() {
        return sInstance;
    }

    /** Starts following the system's connectivity broadcasts of the context's application. */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context so the receiver stays registered for the whole process and
        // does not hold an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A repeated init with the same application context is a no-op, so lazy calls from
        // context() never register twice.
        if (mRegistered && app == mContext) {
            return;
        }
        // When called with a different context, the old registration is dropped first;
        // IllegalArgumentException from a receiver that is already unregistered is ignored.
        if (mRegistered) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mContext = app;
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegistered = true;
        // Seeds the cache directly, so the first broadcast after init that reports the same value
        // notifies no one.
        mState = readState();
    }

    /**
     * Returns null while neither init nor AppRuntimeEnv has supplied a context; callers then treat
     * the state as none.
     */
    private Context context() {
        if (mContext == null) {
            init(AppRuntimeEnv.get().getApplicationContext());
        }
        return mContext;
    }

    /** The state the system reports now: 0, 1 or 2. */
    int readState() {
        // May trigger init, which calls readState again; the second call finds mContext set and
        // does not recurse.
        Context context = context();
        if (context == null) {
            return NET_STATE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_STATE_NONE;
        }
        // Any connected type other than wifi, such as ethernet or mobile, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_STATE_WIFI : NET_STATE_WIRED;
    }

    public int getNetState() {
        // Ensures the receiver is registered, so the cached value keeps tracking broadcasts after
        // this first read.
        context();
        if (mState < 0) {
            mState = readState();
        }
        return mState;
    }

    public int getNetworkState() {
        return getNetState();
    }

    /** Sets a new state and tells the listeners when it differs from the last one. */
    void updateState(final int newState) {
        // The old value is captured before it is overwritten so the posted Runnable reports the
        // exact pair, e.g. wifi dropping gives onStateChanged(1, 0).
        final int oldState = mState;
        mState = newState;
        // Equal values return early: repeated broadcasts with the same state post nothing.
        if (oldState == newState) {
            return;
        }
        LogUtils.d(TAG, "net state ", oldState, " -> ", newState);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnNetStateChangedListener l : mListeners) {
                    l.onStateChanged(oldState, newState);
                }
            }
        });
    }

    public void registerStateChangedListener(OnNetStateChangedListener listener) {
        context();
        // Null and an already registered listener are ignored, so each listener is called once per
        // change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterStateChangedListener(OnNetStateChangedListener listener) {
        mListeners.remove(listener);
    }

    public void registerListener(OnNetStateChangedListener listener) {
        registerStateChangedListener(listener);
    }

    public void unregisterListener(OnNetStateChangedListener listener) {
        unregisterStateChangedListener(listener);
    }

    public void registerStateListener(OnNetStateChangedListener listener) {
        registerStateChangedListener(listener);
    }

    public void unregisterStateListener(OnNetStateChangedListener listener) {
        unregisterStateChangedListener(listener);
    }
}
