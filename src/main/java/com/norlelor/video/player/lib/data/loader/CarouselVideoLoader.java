/*
 * Chooses and starts a job chain for a carousel video. The choice depends on whether the video
 * already has a carousel channel and whether the cached channel list must be refreshed.
 * needsChannelFetch asks the cache manager. When a refresh is chosen, the cache time is saved
 * before the chain starts.
 */
package com.norlelor.video.player.lib.data.loader;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.job.FetchAllCarouselChannelJob;
import com.norlelor.video.player.lib.data.job.FetchCurrentChannelJob;
import com.norlelor.video.player.lib.data.provider.ChannelDetailListCacheManager;
import com.norlelor.video.player.lib.utils.ListUtils;

public class CarouselVideoLoader extends VideoLoader {
    private String logTag = "Player/Lib/Data/CarouselVideoLoader";
    private Context context;

    public CarouselVideoLoader(LoaderContext loaderHost, IVideo video) {
        super(loaderHost, video);
        this.context = loaderHost.getContext();
    }

    @Override
    public String getLogTag() {
        return this.logTag;
    }

    /**
     * True when the cache manager reports isChannelOverTime for 0, or when no channels are cached;
     * for example, an unexpired cache holding zero channels still returns true.
     */
    private boolean needsChannelFetch() {
        return ChannelDetailListCacheManager.getInstance().isChannelOverTime(this.context, 0) || ListUtils.size(ChannelDetailListCacheManager.getInstance().getChannels()) == 0;
    }

    @Override
    protected void onOverTime() {
        BaseJob tailJob;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "onFullLoad()");
        }
        BaseJob historyJob = new EmptyJob(getVideo2(), getHistoryProxy());
        BaseJob itemJob = new EmptyJob(getVideo2(), getBasicProxy());
        TVChannelCarousel currentChannel = getVideo2().getCarouselChannel();
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "onFullLoad(),  sHasFetchedAllChannels = " + currentChannel);
        }
        if (currentChannel == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "onFullLoad() the current carousel Channel is null!!!");
            }
            // No channel yet: with a refresh needed, the chain is all-channels fetch, then
            // current-channel fetch (history proxy), then the empty job (basic proxy); otherwise
            // the all-channels fetch is left out.
            if (needsChannelFetch()) {
                tailJob = new FetchAllCarouselChannelJob(getVideo2(), null);
                // The cache time is saved when the fetch is scheduled, before the fetch has run.
                ChannelDetailListCacheManager.getInstance().saveCacheTime(this.context, 0);
                BaseJob channelJob = new FetchCurrentChannelJob(getVideo2(), getHistoryProxy(), this.context);
                tailJob.link(new BaseJob[]{channelJob});
                channelJob.link(new BaseJob[]{itemJob});
            } else {
                tailJob = new FetchCurrentChannelJob(getVideo2(), getHistoryProxy(), this.context);
                tailJob.link(new BaseJob[]{itemJob});
            }
        } else {
            // Channel known: history is reported by an empty job first, and itemJob becomes the
            // all-channels fetch, reporting to the basic proxy, only when a refresh is needed.
            if (needsChannelFetch()) {
                itemJob = new FetchAllCarouselChannelJob(getVideo2(), getBasicProxy());
                ChannelDetailListCacheManager.getInstance().saveCacheTime(this.context, 0);
            }
            historyJob.link(new BaseJob[]{itemJob});
            tailJob = historyJob;
        }
        startLoad(tailJob);
    }
}
