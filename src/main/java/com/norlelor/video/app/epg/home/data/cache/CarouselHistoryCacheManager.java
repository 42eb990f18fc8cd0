/*
 * Keeps the carousel history as one list, swapped whole on each reload, with its entry read from
 * NumberUtils. Until the first reload the list is empty.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.ICarouselHistoryCacheManager;
import com.norlelor.video.player.lib.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel channels the user watched, as the player keeps them: its last carousel channel.
 */
public class CarouselHistoryCacheManager extends ICarouselHistoryCacheManager.Wrapper {
    private static final CarouselHistoryCacheManager INSTANCE = new CarouselHistoryCacheManager();
    /**
     * Volatile and replaced, never changed in place, so a reader sees either the old or the new
     * list in full.
     */
    private volatile List<CarouselHistoryInfo> history = new ArrayList<CarouselHistoryInfo>();

    public static CarouselHistoryCacheManager getInstance() {
        return INSTANCE;
    }

    @Override
    public List<CarouselHistoryInfo> getCarouselHistoryList() {
        return history;
    }

    @Override
    public void reload() {
        List<CarouselHistoryInfo> list = new ArrayList<CarouselHistoryInfo>();
        android.content.Context context = AppRuntimeEnv.get().getApplicationContext();
        String id = NumberUtils.getChannelId(context);
        // At most one entry is added: the stored channel id, name and sid. A null or "" id leaves
        // the list empty.
        if (id != null && id.length() > 0) {
            list.add(new CarouselHistoryInfo(id, NumberUtils.getChannelName(context), NumberUtils.getChannelSid(context)));
        }
        history = list;
    }
}
