/*
 * On a background thread, fetches detail for one carousel channel: the explicit one if given,
 * otherwise the video's own. A non-null result is stored on the video's provider, and the video's
 * current program is set from it. Success is reported either way.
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

public class FetchChannelDetailJob extends BaseJob {
    private static String TAG = "Player/Lib/Data/FetchCurrentChannelDetailJob";
    /**
     * When non-null, this channel replaces the video's carousel channel for the lookup.
     */
    private TVChannelCarousel channel;

    public FetchChannelDetailJob(IVideo video, TVChannelCarousel channel, JobCallback callback) {
        super(TAG, video, callback);
        this.channel = channel;
    }

    @Override
    public void onRun(Cancellable cancellable) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(FetchChannelDetailJob.TAG, "onRun");
                }
                IVideo video = FetchChannelDetailJob.this.getVideo();
                // Used only when no channel was passed to the constructor.
                TVChannelCarousel CarouselChannel = video.getCarouselChannel();
                if (FetchChannelDetailJob.this.channel != null) {
                    CarouselChannel = FetchChannelDetailJob.this.channel;
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(FetchChannelDetailJob.TAG, "CarouselChannel=" + CarouselChannel);
                }
                // Uses fetchChannelDetail, whereas FetchCurrentChannelDetailJob reads from the
                // provider's cache.
                ChannelDetail channelDetail = CarouselChannelDetailProvider.getInstance().fetchChannelDetail(CarouselChannel);
                if (channelDetail != null) {
                    video.getProvider().setChannelDetail(channelDetail);
                    // Clears the current program to null when the detail has no current program,
                    // rather than keeping the previous one.
                    video.setCurrentCarouselProgram(channelDetail.getCurrentProgram() != null ? channelDetail.getCurrentProgram().getAlbum() : null);
                }
                // Reached when the detail is null too, so the provider keeps its previous channel
                // detail and success is still reported.
                FetchChannelDetailJob.this.notifyJobSuccess(cancellable);
            }
        });
    }
}
