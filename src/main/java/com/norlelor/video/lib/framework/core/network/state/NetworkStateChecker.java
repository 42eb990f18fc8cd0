/*
 * Another name for NetworkStateManager; NetworkStateChecker.getInstance() resolves to the
 * inherited static method and returns the NetworkStateManager singleton.
 */
package com.norlelor.video.lib.framework.core.network.state;

/**
 * The network state under the name its callers use: all of it is NetworkStateManager's.
 */
public class NetworkStateChecker extends com.norlelor.video.lib.framework.core.network.state.NetworkStateManager {
    private NetworkStateChecker() {
    }
}
