/*
 * Picks the current carousel channel and sets it on the video, both as an Album and as a
 * TVChannelCarousel. The channel saved for the context is preferred; otherwise the first channel
 * in ChannelDetailListCacheManager is used. It runs synchronously on the calling thread and always
 * ends in notifyJobSuccess.
 */
package com.norlelor.video.player.lib.data.job;

import android.content.Context;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.ChannelDetailListCacheManager;
import com.norlelor.video.player.lib.utils.NumberUtils;

public class FetchCurrentChannelJob extends BaseJob {
    /**
     * Passed to NumberUtils to read the saved channel id, name and sid.
     */
    private Context context;

    public FetchCurrentChannelJob(IVideo video, JobCallback callback, Context context) {
        super("Player/Lib/Data/FetchCurrentChannelJob", video, callback);
        this.context = context;
    }

    @Override
    public String getName() {
        return "Player/Lib/Data/FetchCurrentChannelJob";
    }

    @Override
    public void onRun(Cancellable cancellable) {
        String _channelId = NumberUtils.getChannelId(this.context);
        String _channelName = NumberUtils.getChannelName(this.context);
        String _channelSid = NumberUtils.getChannelSid(this.context);
        // Prefer the channel saved in history, otherwise fall back to the first cached channel
        if (!StringParser.allEmpty(_channelId)) {
            LogUtils.d(getName(), "fetch current Carousel Channel from History");
            Album album = new Album();
            album.live_channelId = _channelId;
            album.chnName = _channelName;
            getVideo().setAlbum(album);
            TVChannelCarousel currentCarouselChannel = new TVChannelCarousel();
            // parseLongOrZero turns a non-numeric id into 0, so "12" gives 12 and "abc" gives 0.
            currentCarouselChannel.id = StringParser.parseLongOrZero(_channelId);
            currentCarouselChannel.name = _channelName;
            // The sid gets the same parsing, so a missing or non-numeric saved sid becomes 0.
            currentCarouselChannel.sid = StringParser.parseLongOrZero(_channelSid);
            getVideo().setCarouselChannel(currentCarouselChannel);
            notifyJobSuccess(cancellable);
            // Returns early so the cached channel list is not consulted when a saved channel
            // exists.
            return;
        }
        LogUtils.d(getName(), "fetch current Carousel Channel from channelList");
        // Needs the cached channel list, which FetchAllCarouselChannelJob fills via setChannels,
        // to hold at least one channel. Otherwise get(0) throws.
        TVChannelCarousel currentCarouselChannel2 = ChannelDetailListCacheManager.getInstance().getChannels().get(0);
        Album album2 = new Album();
        album2.live_channelId = String.valueOf(currentCarouselChannel2.id);
        album2.chnName = currentCarouselChannel2.name;
        getVideo().setAlbum(album2);
        // Unlike the saved-channel branch, this passes the cached TVChannelCarousel object itself
        // rather than a new one.
        getVideo().setCarouselChannel(currentCarouselChannel2);
        notifyJobSuccess(cancellable);
    }
}
