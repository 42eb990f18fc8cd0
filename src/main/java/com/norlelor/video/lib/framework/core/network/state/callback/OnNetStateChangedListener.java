/*
 * Callback for state changes, which NetworkStateManager delivers on the main thread with the old
 * and new values.
 */
package com.norlelor.video.lib.framework.core.network.state.callback;

/**
 * Told when the network state changes; the states are those of NetworkStateManager.
 */
public interface OnNetStateChangedListener {
    void onStateChanged(int oldState, int newState);
}
