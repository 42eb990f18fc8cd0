/*
 * On a background thread, looks up one carousel channel's detail in
 * CarouselChannelDetailProvider's cache, with no fetch. It stores the detail on the video's
 * provider and sets the video's current program from it. The lookup uses the explicit channel if
 * given, otherwise the video's own channel. Success is reported whether or not a cached detail was
 * found.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.CarouselChannelDetailProvider;

public class FetchCurrentChannelDetailJob extends BaseJob {
    private static String TAG = "Player/Lib/Data/FetchCurrentChannelDetailJob";
    /**
     * When non-null, this channel overrides the video's carousel channel for the cache lookup.
     */
    private TVChannelCarousel channel;

    public FetchCurrentChannelDetailJob(IVideo video, TVChannelCarousel channel, JobCallback callback) {
        super(TAG, video, callback);
        this.channel = channel;
    }

    @Override
    public void onRun(Cancellable cancellable) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(FetchCurrentChannelDetailJob.TAG, "onRun");
                }
                IVideo video = FetchCurrentChannelDetailJob.this.getVideo();
                TVChannelCarousel CarouselChannel = video.getCarouselChannel();
                if (FetchCurrentChannelDetailJob.this.channel != null) {
                    // With no explicit channel, an error is logged in debug builds but the lookup
                    // still goes ahead with the video's channel.
                    CarouselChannel = FetchCurrentChannelDetailJob.this.channel;
                } else if (LogUtils.mIsDebug) {
                    LogUtils.e(FetchCurrentChannelDetailJob.TAG, "mChannel is empty" + String.valueOf(FetchCurrentChannelDetailJob.this.channel) + CarouselChannel);
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(FetchCurrentChannelDetailJob.TAG, "CarouselChannel=" + CarouselChannel);
                }
                // Only reads the cache. A channel not yet cached gives null and leaves the video
                // unchanged.
                ChannelDetail channelDetail = CarouselChannelDetailProvider.getInstance().getChannelDetailFromCache(CarouselChannel);
                if (channelDetail != null) {
                    video.getProvider().setChannelDetail(channelDetail);
                    // Sets the current program to null when the cached detail has no current
                    // program.
                    video.setCurrentCarouselProgram(channelDetail.getCurrentProgram() != null ? channelDetail.getCurrentProgram().getAlbum() : null);
                }
                // Called on both the hit and the miss path, so callers cannot tell from success
                // whether the detail was found.
                FetchCurrentChannelDetailJob.this.notifyJobSuccess(cancellable);
            }
        });
    }
}
