/*
 * Fixed channel ids pick the layout: 1, 2, then 4 or 15; every other id, including 0 and -1,
 * matches none of the three.
 */
package com.norlelor.video.app.epg.ui.albumlist.data.channel;

/**
 * Which recommend layout a channel's recommend page uses: 1 for films, 2 for series, 3 for
 * cartoons and children's channels.
 */
public class AlbumChannelUtils {

    public static boolean isRecommend1Channel(int channelId) {
        return channelId == 1;
    }

    public static boolean isRecommend2Channel(int channelId) {
        return channelId == 2;
    }

    public static boolean isRecommend3Channel(int channelId) {
        return channelId == 4 || channelId == 15;
    }
}
