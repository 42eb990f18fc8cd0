package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class TipExtra {
    public static void setBitStream(BitStream arg0) {}
    public static void setVideo(IVideo arg0) {}
    public static void setMessage(String arg0) {}

}
