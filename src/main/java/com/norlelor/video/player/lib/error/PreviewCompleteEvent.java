/*
 * An SdkError in module 10000 with code 1000; ErrorHelper's special-event path turns it into
 * onPreviewCompleted.
 */
package com.norlelor.video.player.lib.error;

import com.norlelor.sdk.player.SdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PreviewCompleteEvent extends SdkError
{
    public PreviewCompleteEvent()
    {
        setModule(10000);
        setCode(1000);
        LogUtils.d("Player/Lib/Error/PreviewCompleteEvent", "new PreviewCompleteEvent");
    }
}
