package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.lib.share.ifimpl.small.SmallInterfaceFactory;

public class PlayerConfig {
    public Object SmallInterfaceFactory;
    public Object AppCapabilityManager;
    public void init(Parameter arg0) {}
    public Object getDefaultBitStream() { return null; }
    public String getNickName() { return ""; }
    public String getUid() { return ""; }
    public String getCookie() { return ""; }
    public Parameter getGlobalParameter() { return null; }
    public void getBoolean(String arg0) {}

}
