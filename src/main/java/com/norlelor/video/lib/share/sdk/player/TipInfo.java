package com.norlelor.video.lib.share.sdk.player;

public class TipInfo {
    public static void setTipType(int arg0) {}
    public static void setPersistent(boolean arg0) {}
    public static void setImmediate(boolean arg0) {}

}
