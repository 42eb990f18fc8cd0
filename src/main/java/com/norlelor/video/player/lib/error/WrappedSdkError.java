package com.norlelor.video.player.lib.error;

import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.util.task.SdkException;

/**
 * An SdkError that keeps the given SdkException; null is accepted as is.
 */
public class WrappedSdkError extends SdkError {
    private SdkException sdkError;

    public WrappedSdkError(SdkException sdkException) {
        sdkError = sdkException;
        // The error's code and message are the exception's, so the error panel can tell them.
        if (sdkException != null) {
            setServerCode(sdkException.getCode());
            setUniqueCode(sdkException.getCode());
            setMessage(sdkException.getMessage());
        }
    }
}
