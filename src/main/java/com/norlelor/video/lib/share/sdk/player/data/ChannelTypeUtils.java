/*
 * Turns a channel id into request text: 7 gives "7", while 0 or a negative id gives an empty
 * string.
 */
package com.norlelor.video.lib.share.sdk.player.data;

/** The channel type a recommendation request names: the channel's id as text ("" for none). */
public class ChannelTypeUtils {
    public static String getChannelType(int channelId) {
        return channelId > 0 ? String.valueOf(channelId) : "";
    }
}
