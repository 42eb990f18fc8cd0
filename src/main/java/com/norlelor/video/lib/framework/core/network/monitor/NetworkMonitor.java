/*
 * Gives NetworkStateManager the player's class name, but with its own instance. getInstance here
 * hides the inherited one, so this object keeps listeners, cached state and receiver registration
 * apart from NetworkStateManager.getInstance().
 */
package com.norlelor.video.lib.framework.core.network.monitor;

import com.norlelor.video.lib.framework.core.network.state.NetworkStateManager;

/**
 * The network state under the player's name: all of it is NetworkStateManager's.
 */
public class NetworkMonitor extends NetworkStateManager {
    private static final NetworkMonitor sInstance = new NetworkMonitor();

    /** The listener of network state changes, under the player's name. */
    public interface OnNetStateChangedListener extends com.norlelor.video.lib.framework.core.network.state.callback.OnNetStateChangedListener {
    }

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return sInstance;
    }
}
