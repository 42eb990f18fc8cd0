/*
 * An SdkError in module 10000 with code 1001, shown through onPreviewSkipped.
 */
package com.norlelor.video.player.lib.error;

import com.norlelor.sdk.player.SdkError;

public class PreviewSkipEvent extends SdkError
{
    public PreviewSkipEvent()
    {
        setModule(10000);
        setCode(1001);
    }
}
