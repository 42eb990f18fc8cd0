/*
 * Nests a listener type that adds nothing to OnNetStateChangedListener, so implementations can be
 * passed to NetworkStateManager's register methods as they are.
 */
package com.norlelor.video.lib.framework.core.network.state;

import com.norlelor.video.lib.framework.core.network.state.callback.OnNetStateChangedListener;

/**
 * Observers of the network state.
 */
public interface NetworkStateObserver {
    interface OnStateChangedListener extends OnNetStateChangedListener {
    }
}
