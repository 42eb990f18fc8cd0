/*
 * Wraps an IMctoPlayerHandler fixed at construction so native code has a single Java method to
 * call; each callback's code and JSON text pass through unchanged, on the calling thread.
 */
package com.norvabex.player.nativemediaplayer;

import com.norvabex.player.mctoplayer.IMctoPlayerHandler;

/**
 * Hands the native player's callbacks on to the app's handler. The native side calls
 * OnMctoPlayerCallback on its own thread; a bridge without a handler drops them.
 */
public class NativeMediaPlayerCallbackBridge {
    private final IMctoPlayerHandler handler;

    public NativeMediaPlayerCallbackBridge(IMctoPlayerHandler handler) {
        this.handler = handler;
    }

    // Called from native code.
    public void OnMctoPlayerCallback(int code, String json) {
        // The handler is final, so a null one keeps this bridge silent for its whole life.
        if (handler != null) {
            handler.OnMctoPlayerCallback(code, json);
        }
    }
}
