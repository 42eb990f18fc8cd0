package com.norlelor.video.lib.share.sdk.player.data;

public class ChannelTypeUtils {
    public static String getChannelType(int arg0) { return ""; }

}
