/*
 * On a background thread, loads the carousel channel list and its tags from TVApi. It stores both
 * in ChannelDetailListCacheManager and prepends a tag that covers every channel.
 * ChannelCarouselCallback handles the result: onSuccess hands it to handleCarousel, and
 * onException records request stats only. requestTracker is shared between the job and its
 * callback and collects timing for either outcome.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.ListUtils;
import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.tvapi.tv2.result.ApiResultTVChannelListCarousel;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.lib.share.sdk.stats.RequestStats;
import com.norlelor.video.player.lib.data.provider.ChannelDetailListCacheManager;
import com.norlelor.video.player.lib.utils.stats.StatsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FetchAllCarouselChannelJob extends BaseJob {
    /**
     * Request statistics for this job's single API call. The identifiers are set before the call,
     * and the callback adds success or failure stats to it.
     */
    private StatsAdapter requestTracker;

    public FetchAllCarouselChannelJob(IVideo video, JobCallback callback) {
        super("Player/Lib/Data/FetchAllCarouselChannelJob", video, callback);
        this.requestTracker = new StatsAdapter();
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelJob", "onRun()");
                }
                // Set before callSync so that stats added from the callback belong to this
                // request.
                FetchAllCarouselChannelJob.this.requestTracker.setIdentifiers("tv_channelCarousel", "channelList");
                // A synchronous call: the callback runs and the cache is filled before callSync
                // returns, which is why the next line can report success.
                TVApi.channelCarousel.callSync(new ChannelCarouselCallback(), "2", "0", "0", "1.0");
                // Success is reported after both onSuccess and onException, so a failed request
                // still completes the job. The cache then keeps whatever it held before.
                FetchAllCarouselChannelJob.this.notifyJobSuccess(cancellable);
            }
        });
    }

    /**
     * Inner class, so it shares requestTracker with the enclosing job.
     */
    class ChannelCarouselCallback implements IApiCallback<ApiResultTVChannelListCarousel> {
        ChannelCarouselCallback() {
        }

        @Override
        public void onSuccess(ApiResultTVChannelListCarousel apiResultTVChannelListCarousel) {
            handleCarousel(apiResultTVChannelListCarousel);
        }

        @Override
        public void onException(ApiException e) {
            LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelJob", "TVApi.channelCarousel() onException(" + e + ")");
            if (e != null) {
                LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelJob", "TVApi.channelCarousel() onException(" + e.toString() + ")");
            }
            // On failure only the error code, parse time and request count are recorded. Channels
            // and tags are not touched.
            RequestStats taskBuilder = new RequestStats();
            taskBuilder.setInterval(e.getCode()).setParseTime(e.getParseTime()).setRequestTimes(e.getRequestTimes());
            FetchAllCarouselChannelJob.this.requestTracker.setListener(taskBuilder);
        }

        /**
         * A null result is ignored without touching the cache.
         */
        public void handleCarousel(ApiResultTVChannelListCarousel result) {
            if (result != null) {
                // Success timing goes through addSyncCallback, while failure timing in onException
                // goes through setListener.
                RequestStats taskBuilder = new RequestStats();
                taskBuilder.setParseTime(result.getParseTime()).setRequestTimes(result.getRequestTimes());
                FetchAllCarouselChannelJob.this.requestTracker.addSyncCallback(taskBuilder);
                // May be null. The loop below then adds nothing, and setChannels receives null.
                List<TVChannelCarousel> channelList = result.data;
                // A missing tag list becomes an empty one, so the synthetic tag can still be
                // inserted.
                List<TVChannelCarouselTag> tagList = result.tags != null ? result.tags : new ArrayList<TVChannelCarouselTag>();
                // Synthetic "all channels" tag listing every channel id, placed first
                TVChannelCarouselTag allChannelTag = new TVChannelCarouselTag();
                allChannelTag.name = AppRuntimeEnv.get().getApplicationContext().getResources().getString(R.string.carousel_fake_allchannel_tag);
                // Each channel id becomes a string. For channels with ids 5 and 9, cid is ["5",
                // "9"].
                List<String> allChannelCids = new ArrayList();
                if (!ListUtils.isEmpty(channelList)) {
                    for (TVChannelCarousel channel : channelList) {
                        allChannelCids.add(String.valueOf(channel.id));
                    }
                }
                allChannelTag.cid = allChannelCids;
                // Requires result.tags, when present, to be mutable, otherwise this throws.
                tagList.add(0, allChannelTag);
                // Channels and tags are written one after the other, not as a single step.
                ChannelDetailListCacheManager.getInstance().setChannels(channelList);
                ChannelDetailListCacheManager.getInstance().setTags(tagList);
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelJob", "MyCallback.onSuccess() channelList=" + ListUtils.getCount(channelList) + " tagList=" + ListUtils.getCount(tagList));
                }
            }
        }
    }
}
