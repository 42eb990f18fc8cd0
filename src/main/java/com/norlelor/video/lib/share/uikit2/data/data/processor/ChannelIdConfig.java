/*
 * Picks the channel id once at class load: 1000000 on Taiwan OTT builds, otherwise 1000002.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;

public class ChannelIdConfig {
    public static final int CHANNEL_ID = (AppCapabilityManager.getInstance().getBuildInfo().isOttTaiwanVersion() ? 1000000 : 1000002);
}
