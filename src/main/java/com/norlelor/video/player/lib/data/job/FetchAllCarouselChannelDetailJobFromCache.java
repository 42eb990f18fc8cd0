/*
 * On a background thread, copies the channel details the carousel provider already holds into
 * ChannelDetailListCacheManager, without fetching. It is the cached counterpart of
 * FetchAllCarouselChannelDetailJob and also reports success when it skips the copy.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.CarouselChannelDetailProvider;
import com.norlelor.video.player.lib.data.provider.ChannelDetailListCacheManager;

import java.util.ArrayList;

public class FetchAllCarouselChannelDetailJobFromCache extends BaseJob {
    public FetchAllCarouselChannelDetailJobFromCache(IVideo video, JobCallback callback) {
        super("Player/Lib/Data/FetchAllCarouselChannelDetailJobFromCache", video, callback);
    }

    @Override
    public String getName() {
        return "Player/Lib/Data/FetchAllCarouselChannelDetailJobFromCache";
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        // Work is handed to ThreadUtils.execute, so the cache manager is updated after onRun has
        // returned.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailJobFromCache", "onRun()");
                }
                IVideo video = FetchAllCarouselChannelDetailJobFromCache.this.getVideo();
                if (video != null && video.getProvider() != null) {
                    CarouselChannelDetailProvider provider = CarouselChannelDetailProvider.getInstance();
                    // Wrapping the provider's collection in a new ArrayList gives the cache
                    // manager its own list. Later changes to either collection do not show in the
                    // other.
                    ArrayList channelDetails = new ArrayList(provider.getAllChannelDetailsFromCache());
                    ChannelDetailListCacheManager.getInstance().setChannelDetails(channelDetails);
                }
                // Success is reported even when the video or provider was null and nothing was
                // copied.
                FetchAllCarouselChannelDetailJobFromCache.this.notifyJobSuccess(cancellable);
            }
        });
    }
}
