/*
 * Hands out whatever is registered under "PlayerExitHelper" as an ErrorHandler.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.sdk.player.ISdkError;

/**
 * The player module's handler of player errors.
 */
public class ErrorManager {
    /** Handles an error of the player. */
    public interface ErrorHandler {
        void handleError(ISdkError error);
    }

    public static ErrorHandler getErrorHandler() {
        // Returns null when nothing is registered under the key or the object does not implement
        // ErrorHandler, so callers must check before calling handleError.
        Object o = InterfaceResolver.fetchInterface("PlayerExitHelper");
        return o instanceof ErrorHandler ? (ErrorHandler) o : null;
    }
}
