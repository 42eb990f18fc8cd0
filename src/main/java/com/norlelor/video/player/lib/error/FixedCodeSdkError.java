/*
 * An SdkError that is always built with module 10000 and code 1002.
 */
package com.norlelor.video.player.lib.error;

import com.norlelor.sdk.player.SdkError;

public class FixedCodeSdkError extends SdkError {
    public FixedCodeSdkError() {
        setModule(10000);
        setCode(1002);
    }
}
