package com.norlelor.video.lib.framework.core.network.check.callback;

/**
 * Told the network state that a check found.
 */
public interface NetworkCheckCallback {
    void onResult(int state);
}
