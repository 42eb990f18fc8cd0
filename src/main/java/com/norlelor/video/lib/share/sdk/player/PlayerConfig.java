package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.lib.share.ifimpl.small.SmallInterfaceFactory;

public class PlayerConfig {
    public Object SmallInterfaceFactory;
    public Object AppCapabilityManager;
    public static void init(Parameter arg0) {}
    public Object getDefaultBitStream() { return null; }
    public String getNickName() { return ""; }
    public String getUid() { return ""; }
    public String getCookie() { return ""; }
    public static Parameter getGlobalParameter() { return null; }
    public static void getBoolean(String arg0) {}

}
