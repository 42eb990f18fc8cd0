/*
 * Fixed display names for a recommended channel and the library channel.
 */
package com.norlelor.video.app.epg.ui.albumlist.constant;

public class ChannelNames {
    public static final String CHANNEL_10006_NAME = "Recommended";
    public static final String CONFIG_CHANNEL_NAME = "Library";
}
