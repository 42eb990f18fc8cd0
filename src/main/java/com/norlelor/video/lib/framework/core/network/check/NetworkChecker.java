/*
 * A singleton that reads the system's network state, optionally probes a URL inside a ThreadUtils
 * task, and posts the final state to the main looper. Both checkNetwork variants end in check,
 * which runs checkState away from the caller and hands the result to the callback. A null callback
 * still makes the check run, but the result is dropped.
 */
package com.norlelor.video.lib.framework.core.network.check;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.network.check.callback.NetworkCheckCallback;
import com.norlelor.video.lib.framework.core.network.check.callback.NetworkStateCallback;
import com.norlelor.video.lib.framework.core.network.state.NetworkStateManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the network off the main thread: the connection the system reports and, when a check URL
 * is set (system property network.check.url), whether the internet answers through it. Without
 * internet a wifi state becomes 3 and a wired one 4. The callback runs on the main thread.
 */
public class NetworkChecker {
    private static final NetworkChecker sInstance = new NetworkChecker();
    /**
     * Bound to the main looper at construction, so results reach callbacks on the main thread
     * whichever thread asked.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static NetworkChecker getInstance() {
        return sInstance;
    }

    public void checkNetwork(final NetworkCheckCallback callback) {
        check(new NetworkStateCallback() {
            @Override
            public void onStateResult(int state) {
                if (callback != null) {
                    callback.onResult(state);
                }
            }
        });
    }

    public void checkNetwork(NetworkStateCallback callback) {
        check(callback);
    }

    private void check(final NetworkStateCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final int state = checkState();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onStateResult(state);
                        }
                    }
                });
            }
        });
    }

    int checkState() {
        int state = NetworkStateManager.getInstance().getNetState();
        String url = System.getProperty("network.check.url");
        // There is no probe when the state shows no connection or no URL is set; the system's
        // state is returned as it is.
        if (state == NetworkStateManager.NET_STATE_NONE || url == null || url.length() == 0) {
            return state;
        }
        if (reachable(url)) {
            return state;
        }
        // Any state other than wifi, wired included, maps to the wired no-internet state.
        return state == NetworkStateManager.NET_STATE_WIFI ? NetworkStateManager.NET_STATE_WIFI_NO_INTERNET
                : NetworkStateManager.NET_STATE_WIRED_NO_INTERNET;
    }

    private boolean reachable(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            // With both timeouts at 5000 ms, a dead link can hold the worker for about ten
            // seconds.
            conn.setReadTimeout(5000);
            // Any HTTP answer counts as reachable, e.g. a 404; getResponseCode gives -1 only for a
            // reply that is not valid HTTP.
            return conn.getResponseCode() > 0;
        } catch (Exception e) {
            LogUtils.w("NetworkChecker", "internet check failed: ", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
