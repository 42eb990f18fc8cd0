/*
 * Registers one connectivity broadcast receiver at a time and remembers the last connection state,
 * starting from the state at construction. Each broadcast re-reads the active network and compares
 * it with that state; the callback hears only about being connected, together with whether this
 * follows a disconnect.
 */
package com.norlelor.video.app.epg.ui.albumlist.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its callback when the network is connected; isChanged is true when it was down before.
 */
public class NetworkMonitor {

    public interface Callback {
        void onConnected(boolean isChanged);
    }

    private final Context context;
    private BroadcastReceiver receiver;
    /**
     * Example: up at construction, a broadcast while still up reports false; after a drop (no
     * call) the next connect reports true.
     */
    private boolean lastConnected;

    public NetworkMonitor(Context context) {
        // The application context, when there is one, outlives any single activity that creates
        // the monitor.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastConnected = isConnected();
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Replaces any callback registered before. */
    public void register(final Callback callback) {
        // Drops the earlier receiver so that only one callback is registered at a time.
        unregister();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean connected = isConnected();
                boolean changed = connected != lastConnected;
                lastConnected = connected;
                if (connected) {
                    callback.onConnected(changed);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            // Cleared either way, so a second unregister does nothing.
            receiver = null;
        }
    }
}
