/*
 * A video loader for AI-watch playback that does no loading of its own until the base VideoLoader
 * calls its onOverTime hook. At that point it hands an AIWatchEventJob, built from the current
 * video and the history proxy, to the inherited startLoad.
 */
package com.norlelor.video.player.lib.data.loader2;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSetting;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.data.aiwatch.AIWatchEventJob;
import com.norlelor.video.player.lib.data.loader.LoaderContext;
import com.norlelor.video.player.lib.data.loader.VideoLoader;

public class AIWatchLoader extends VideoLoader {
    /**
     * Appending the identity hash in hex lets log lines from separate loader instances be told
     * apart.
     */
    private final String logTag = "Player/Lib/Data/loader/AIWatchLoader@" + Integer.toHexString(hashCode());

    public AIWatchLoader(LoaderContext loaderContext, IVideo video, VideoSetting videoSetting) {
        super(loaderContext, video);
    }

    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "AIWatchLoader onFullLoad ");
        }
        dispatchAIWatchEvent();
    }

    private void dispatchAIWatchEvent() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "AIWatchEventJob");
        }
        startLoad(new AIWatchEventJob(getVideo2(), getHistoryProxy()));
    }
}
