/*
 * Wraps an IMctoPlayerDataListener fixed at construction; each item's type and text pass through
 * unchanged on the native caller's thread.
 */
package com.norvabex.player.nativemediaplayer;

import com.norvabex.player.mctoplayer.IMctoPlayerDataListener;

/** Hands the native player's raw data (subtitles, frames) on to the app's data listener. */
public class NativeMediaPlayerDataListenerBridge {
    private final IMctoPlayerDataListener listener;

    public NativeMediaPlayerDataListenerBridge(IMctoPlayerDataListener listener) {
        this.listener = listener;
    }

    // Called from native code.
    public void OnMctoPlayerData(int type, String data) {
        // A null listener makes every call a no-op, and none can be attached later.
        if (listener != null) {
            listener.OnMctoPlayerData(type, data);
        }
    }
}
