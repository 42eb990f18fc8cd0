/*
 * Nests a listener type that adds nothing to OnNetStateChangedListener, so its implementations
 * register with NetworkStateManager unchanged.
 */
package com.norlelor.video.lib.framework.core.network.monitor;

import com.norlelor.video.lib.framework.core.network.state.callback.OnNetStateChangedListener;

/**
 * Observers of the network state, as the player names them.
 */
public interface NetworkObserver {
    interface OnStateChangedListener extends OnNetStateChangedListener {
    }
}
