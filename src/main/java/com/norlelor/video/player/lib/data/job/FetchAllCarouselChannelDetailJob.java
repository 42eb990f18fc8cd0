/*
 * On a background thread, fetches the details of every channel in one carousel tag and stores them
 * in ChannelDetailListCacheManager. Success is reported once that finishes, or straight away when
 * the video or its provider is missing.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.CarouselChannelDetailProvider;
import com.norlelor.video.player.lib.data.provider.ChannelDetailListCacheManager;

public class FetchAllCarouselChannelDetailJob extends BaseJob {
    /**
     * Tag whose channels are fetched. It is passed unchanged to fetchAllChannelDetailsInTag.
     */
    private TVChannelCarouselTag channelTag;

    public FetchAllCarouselChannelDetailJob(TVChannelCarouselTag channelTag, IVideo video, JobCallback callback) {
        super("Player/Lib/Data/FetchAllCarouselChannelDetailJob", video, callback);
        this.channelTag = channelTag;
    }

    @Override
    public String getName() {
        return "Player/Lib/Data/FetchAllCarouselChannelDetailJob";
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        // The fetch runs via ThreadUtils.execute, so onRun returns before any detail is stored.
        // Callers must wait for the job callback.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailJob", "onRun()");
                }
                IVideo video = FetchAllCarouselChannelDetailJob.this.getVideo();
                // The provider itself is not used. It only gates the fetch: with no video or no
                // provider, the cache is left untouched.
                if (video != null && video.getProvider() != null) {
                    CarouselChannelDetailProvider provider = CarouselChannelDetailProvider.getInstance();
                    ChannelDetailListCacheManager.getInstance().setChannelDetails(provider.fetchAllChannelDetailsInTag(FetchAllCarouselChannelDetailJob.this.channelTag));
                }
                // Reached whether or not the fetch ran, so success here does not mean the cache
                // was refreshed.
                FetchAllCarouselChannelDetailJob.this.notifyJobSuccess(cancellable);
            }
        });
    }
}
