/*
 * Gives NetworkStateManager another class name; with the private constructor,
 * NetworkManager.getInstance() is the inherited static method and returns the NetworkStateManager
 * singleton.
 */
package com.norlelor.video.lib.framework.core.network.manager;

/**
 * The network state under the name its callers use: all of it is NetworkStateManager's.
 */
public class NetworkManager extends com.norlelor.video.lib.framework.core.network.state.NetworkStateManager {
    private NetworkManager() {
    }
}
