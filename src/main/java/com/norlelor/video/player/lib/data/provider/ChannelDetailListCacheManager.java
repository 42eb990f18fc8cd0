/*
 * Singleton store for the carousel channel list, the channel details and the channel tags; each
 * list sits in a static field guarded by its own lock object. It also records in shared
 * preferences when the channel list (cacheModule 0) or the details (any other module) were last
 * saved, and judges from that whether each has expired. Tag lookups filter the stored channels by
 * the ids a tag lists. For details, the matches go to CarouselChannelDetailCacheManager, which
 * returns cached or freshly built details.
 */
package com.norlelor.video.player.lib.data.provider;

import android.content.Context;
import android.os.SystemClock;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.storage.SharedPrefsStore;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.PlayerDebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * fetch carousel chanel detail data with CarouselChannelDetailCacheManager
 */
public class ChannelDetailListCacheManager {
    private static ChannelDetailListCacheManager instance;
    private static List<TVChannelCarousel> carouselChannels = new ArrayList<TVChannelCarousel>();
    private static List<ChannelDetail> channelDetails = new ArrayList<ChannelDetail>();
    private static List<TVChannelCarouselTag> channelTags = new ArrayList<TVChannelCarouselTag>();

    private final Object channelLock = new Object();
    private final Object detailLock = new Object();
    private final Object tagLock = new Object();

    private ChannelDetailListCacheManager() {
        LogUtils.d("Player/Lib/Data/ChannelDetailListCacheManager", " init ");
    }

    public boolean isChannelOverTime(Context context, int cacheModule) {
        // Stays true when no usable time is stored, so a missing or empty value counts as expired.
        boolean overTime = true;
        SharedPrefsStore store = new SharedPrefsStore(context, "carouselchannelcachetime");
        String cacheTimeString;
        if (cacheModule == 0) {
            cacheTimeString = store.getString("channel_cachetime");
        } else {
            cacheTimeString = store.getString("channeldetail_cachetime");
        }

        if (StringParser.allEmpty(cacheTimeString)) {
            LogUtils.d("Player/Lib/Data/ChannelDetailListCacheManager",
                    "isChannelOverTime, cacheTimeString invalid");
        } else {
            // A stored value that is not a decimal number makes the Long.valueOf below throw
            // NumberFormatException to the caller.
            long nowTime = SystemClock.elapsedRealtime();
            // Stored values come from elapsedRealtime, which restarts at boot, so a value saved
            // before a reboot can look far in the future; such a value counts as expired.
            long cacheTime = Long.valueOf(cacheTimeString);
            int timeOutTime = 0;
            int resultOfDebugChannelListCacheTime = PlayerDebugUtils.getChannelListCacheTime();
            if (cacheModule == 0) {
                // A debug value of 0 is kept, so any time after the save then counts as expired;
                // only a negative value falls back to 24 hours, 86,400,000 ms.
                if (resultOfDebugChannelListCacheTime < 0) {
                    resultOfDebugChannelListCacheTime = 24 * 3600 * 1000;
                }
                timeOutTime = resultOfDebugChannelListCacheTime;
            } else {
                timeOutTime = 15 * 60 * 1000;
            }
            // Example with the 900,000 ms detail timeout and a save at 5,000,000: at 5,600,000 the
            // sum 5,900,000 is not below now, so the cache is fresh; at 6,000,000 it has expired.
            overTime = (cacheTime > nowTime || cacheTime + timeOutTime < nowTime) ? true : false;
            LogUtils.d("Player/Lib/Data/ChannelDetailListCacheManager",
                    "isChannelOverTime, " + "cacheTime=" + cacheTime
                            + ", nowTime" + nowTime + ", overTime =" + overTime +
                            " timeOutTime" + timeOutTime);
        }
        return overTime;
    }

    public void saveCacheTime(Context context, int cacheModule) {
        SharedPrefsStore store = new SharedPrefsStore(context, "carouselchannelcachetime");
        // Saved as elapsedRealtime milliseconds in decimal text, the same clock and format that
        // isChannelOverTime parses back.
        long currentCacheTime = SystemClock.elapsedRealtime();
        if (cacheModule == 0) {
            store.putString("channel_cachetime", String.valueOf(currentCacheTime));
        } else {
            store.putString("channeldetail_cachetime", String.valueOf(currentCacheTime));
        }
    }

    public static synchronized ChannelDetailListCacheManager getInstance() {
        if (instance == null)
            instance = new ChannelDetailListCacheManager();
        return instance;
    }

    public void setChannels(List<TVChannelCarousel> carouselChannels) {
        synchronized (channelLock) {
            // An empty input list leaves the stored list unchanged rather than clearing it.
            if (!ListUtils.isEmpty(carouselChannels)) {
                this.carouselChannels.clear();
                this.carouselChannels.addAll(carouselChannels);
            }
        }
    }

    public void setChannelDetails(List<ChannelDetail> channelDetails) {
        synchronized (detailLock) {
            // As with channels, an empty list keeps the previous details.
            if (!ListUtils.isEmpty(channelDetails)) {
                this.channelDetails.clear();
                this.channelDetails.addAll(channelDetails);
            }
        }
    }

    public void setTags(List<TVChannelCarouselTag> channelTags) {
        synchronized (tagLock) {
            if (!ListUtils.isEmpty(channelTags)) {
                this.channelTags.clear();
                this.channelTags.addAll(channelTags);
            }
        }
    }

    public TVChannelCarousel getChannelById(long channelId) {
        synchronized (channelLock) {

            // Linear scan that returns the first channel with that id; when nothing matches, it
            // logs and returns null.
            for (TVChannelCarousel carousel : carouselChannels) {
                if ((carousel).id == channelId) {
                    return carousel;
                }
            }
            LogUtils.e("Player/Lib/Data/ChannelDetailListCacheManager", channelId + "noFind" + ListUtils.size(carouselChannels));
            return null;
        }
    }

    /**
     * Returns a copy taken under channelLock, so callers may iterate it while setChannels
     * clears and refills the shared list.
     */
    public List<TVChannelCarousel> getChannels() {
        synchronized (channelLock) {
            return new ArrayList<TVChannelCarousel>(carouselChannels);
        }
    }

    public List<TVChannelCarouselTag> getTags() {
        synchronized (tagLock) {
            // Unlike getChannels, this hands out the stored list itself, which setTags clears and
            // refills.
            return channelTags;
        }
    }

    public List<ChannelDetail> getAllChannelDetailWithTags(TVChannelCarouselTag tag) {
        List<ChannelDetail> details;
        List<TVChannelCarousel> carousels = getAllChannelsWithTags(tag);
        // When no channel matches, the result is null rather than an empty list.
        if (ListUtils.isEmpty(carousels)) {
            LogUtils.e("Player/Lib/Data/ChannelDetailListCacheManager",
                    "getAllChannelDetailWithTags no channel");
            details = null;
        } else {
            synchronized (detailLock) {
                details = new ArrayList<ChannelDetail>();

                details.addAll(CarouselChannelDetailCacheManager.getInstance().getCacheChannelDetails
                        (carousels));
            }
        }
        return details;
    }

    public List<TVChannelCarousel> getAllChannelsWithTags(TVChannelCarouselTag tag) {
        List<TVChannelCarousel> reChannelList;
        // An empty stored channel list yields null. A tag with an empty cid list yields an empty
        // list, after one log line per channel.
        if (ListUtils.isEmpty(carouselChannels)) {
            LogUtils.e("Player/Lib/Data/ChannelDetailListCacheManager",
                    "getAllChannelsWithTags no channel");
            reChannelList = null;
        } else {
            synchronized (channelLock) {
                reChannelList = new ArrayList<>();
                // tag must not be null, since its cid is read for every channel. Results follow
                // the stored channel order, not the cid order. A channel is added once for each
                // cid equal to its id, so duplicate cids add it more than once. Example: channels
                // 7, 9 and 12 with cid [12, 7] give [7, 12].
                for (TVChannelCarousel channel : carouselChannels) {
                    if (ListUtils.isEmpty(tag.cid)) {
                        LogUtils.e("Player/Lib/Data/ChannelDetailListCacheManager",
                                "what is this!? " + tag);
                    } else {
                        for (String cateId : tag.cid) {
                            // Each cid is parsed with Long.valueOf, so a non-numeric cid throws
                            // NumberFormatException.
                            if (channel.id == Long.valueOf(cateId)) {
                                reChannelList.add(channel);
                            }
                        }
                    }
                }
            }
        }
        return reChannelList;
    }
}
