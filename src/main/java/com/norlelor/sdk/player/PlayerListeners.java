/*
 * A holder for sdk-wide listener types that cannot be instantiated; QosCallbacks.QosListener
 * extends its OnQosListener.
 */
package com.norlelor.sdk.player;

/** Listeners of the player sdk as a whole (not of one player). */
public final class PlayerListeners {
    private PlayerListeners() {
    }

    public interface OnQosListener {
        void onLogUpload(ISdkError error);

        void onNdResultFinished(int code, String tips);
    }
}
