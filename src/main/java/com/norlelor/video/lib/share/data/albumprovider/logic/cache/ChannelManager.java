/*
 * Shared registry that hands out one QChannel per id, creating it on first request.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic.cache;

import com.norlelor.video.lib.share.data.albumprovider.model.QChannel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The channels the album providers know, by id; a channel not seen before starts without a
 * recommendation tag.
 */
public class ChannelManager {
    private static final ChannelManager sInstance = new ChannelManager();
    private final ConcurrentHashMap<String, QChannel> mChannels = new ConcurrentHashMap<String, QChannel>();

    public static ChannelManager instance() {
        return sInstance;
    }

    public QChannel getChannel(String channelId) {
        // A null id gets the same channel as an empty id.
        String key = channelId == null ? "" : channelId;
        QChannel channel = mChannels.get(key);
        if (channel == null) {
            channel = new QChannel(key);
            // When two threads race, putIfAbsent keeps the first channel stored, so every caller
            // sees the same object and the same recRes.
            QChannel old = mChannels.putIfAbsent(key, channel);
            if (old != null) {
                channel = old;
            }
        }
        return channel;
    }
}
