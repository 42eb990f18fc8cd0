/*
 * Holds only the listener type through which a feedback upload or net diagnosis reports success or
 * an ISdkError.
 */
package com.norlelor.sdk.player;

public interface FeedBackManager {

    /** Told how a feedback upload or net diagnosis ended. */
    interface OnFeedbackFinishedListener {
        /** ip: the address the logs went to ("" when not uploaded); resultPath: the diagnosis result. */
        void onSuccess(String ip, String resultPath);

        void onFailed(ISdkError error);
    }
}
