/*
 * Declares only the listener, which has one callback per outcome: success, failure or
 * cancellation.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * Loads the player feature (the player plugin) and tells how it ended.
 */
public interface IPlayerFeatureLoader {
    interface OnLoadListener {
        void onSuccess();

        void onFailed();

        void onCanceled();
    }
}
