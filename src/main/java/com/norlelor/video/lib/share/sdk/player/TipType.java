package com.norlelor.video.lib.share.sdk.player;

public interface TipType {
    static boolean isSupportInterrupt() { return false; }
    static boolean isPersistent() { return false; }
    static int getValue() { return 0; }
    Object getCode();

}
