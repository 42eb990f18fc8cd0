package com.norlelor.video.player.lib.data.provider;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSetting;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.ResultListener;
import com.norlelor.video.player.lib.data.provider.AIWatch.AIWatchVideoProvider;
import com.norlelor.video.player.lib.utils.NumberUtils;

public class VideoProviderFactory {
    /**
     * AIWATCH sources get their own provider, which receives no ResultListener; every other source
     * type uses VideoProvider, which reads history from the ResultListener.
     */
    public static IVideoProvider createProvider(Context context, Bundle extras, ResultListener resultListener, VideoSetting videoSetting) {
        if (NumberUtils.getSourceType(extras) == SourceType.AIWATCH) {
            return new AIWatchVideoProvider(context, extras, (PlayerConfig2) videoSetting);
        }
        return new VideoProvider(context, extras, resultListener, (PlayerConfig2) videoSetting);
    }
}
