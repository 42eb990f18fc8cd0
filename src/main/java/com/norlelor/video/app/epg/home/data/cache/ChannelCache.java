/*
 * Process-wide channel list with lookup by id. setChannels replaces the whole list, and readers
 * scan whichever list is current.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.tvapi.tv2.model.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The channels of the app (films, series...), by id.
 */
public class ChannelCache {
    private static final ChannelCache INSTANCE = new ChannelCache();
    private volatile List<Channel> channels = Collections.emptyList();

    public static ChannelCache getInstance() {
        return INSTANCE;
    }

    public void setChannels(List<Channel> list) {
        // Copied, so later changes to the caller's list do not reach the cache; null becomes an
        // empty list.
        channels = list == null ? Collections.<Channel>emptyList() : new ArrayList<>(list);
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /** The channel of the id, or null. */
    public Channel getChannel(int id) {
        for (Channel c : channels) {
            // Ids compare by their string forms, so 5 matches a channel whose id prints as "5",
            // and the first match wins.
            if (String.valueOf(id).equals(String.valueOf(c.id))) {
                return c;
            }
        }
        return null;
    }
}
