/*
 * Process-wide cache of carousel channel details, keyed by the channel id as a string and reached
 * through a lazily created singleton. setCacheModel wraps a detail in a
 * CarouselChannelDetailCacheModel with its store time and puts it in the static map.
 * getCacheChannelDetails maps a channel list onto those cached details and builds an uncached
 * ChannelDetail for each miss.
 */
package com.norlelor.video.player.lib.data.provider;

import android.os.SystemClock;

import com.norlelor.sdk.util.CollectionUtils;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarouselChannelDetailCacheManager {
    private static CarouselChannelDetailCacheManager instance;
    /**
     * Static, so entries outlive any single caller; a later setCacheModel for the same id replaces
     * the earlier entry.
     */
    private static Map<String, CarouselChannelDetailCacheModel> cacheModels =
            new HashMap<String, CarouselChannelDetailCacheModel>(1000);

    private CarouselChannelDetailCacheManager() {
        LogUtils.d("Player/Lib/Data/ChannelDetailListCacheManager", " init ");
    }

    public static synchronized CarouselChannelDetailCacheManager getInstance() {
        if (instance == null) {
            instance = new CarouselChannelDetailCacheManager();
        }
        return instance;
    }

    public void setCacheModel(String channelId, ChannelDetail channelDetail) {
        LogUtils.d("Player/Lib/Data/ChannelDetailListCacheManager", " setCacheModel ");
        // This is the only place the map is written, so every stored detail has had
        // prepareForCache called on it first.
        channelDetail.prepareForCache();
        // elapsedRealtime counts milliseconds since boot, so the stored update time can only be
        // compared with other elapsedRealtime readings.
        long currentTime = SystemClock.elapsedRealtime();
        CarouselChannelDetailCacheModel cacheModel = new CarouselChannelDetailCacheModel();
        cacheModel.setChannelId(channelId);
        cacheModel.setDetail(channelDetail);
        cacheModel.setUpdateTime(currentTime);
        cacheModels.put(channelId, cacheModel);
    }

    public CarouselChannelDetailCacheModel getCacheModel(String channelId) {
        return cacheModels.get(channelId);
    }

    public boolean isCacheEmpty() {
        return CollectionUtils.isEmpty(cacheModels);
    }

    /**
     * @param carousels channels to look up
     * @return the cached detail of each channel, or a new detail built from the channel when none is cached
     */
    public List<ChannelDetail> getCacheChannelDetails(List<TVChannelCarousel> carousels) {
        LogUtils.d("Player/Lib/Data/ChannelDetailListCacheManager", "getCacheChannelDetail = " +
                CollectionUtils.size(carousels));
        CarouselChannelDetailCacheModel cacheModel;
        List<ChannelDetail> reDetails = new ArrayList<ChannelDetail>();
        // carousels must not be null, since it is iterated directly. The result keeps the input's
        // order and size: for channels 101 and 102 with only 101 cached, it holds the cached
        // detail of 101 and then a fresh detail for 102, which is not added to the cache.
        for (TVChannelCarousel carousel : carousels) {
            cacheModel = getCacheModel(String.valueOf(carousel.id));
            if (cacheModel != null) {
                reDetails.add(cacheModel.getDetail());
            } else {
                reDetails.add(new ChannelDetail(carousel));
            }
        }

        return reDetails;
    }
}
