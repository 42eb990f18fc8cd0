package com.norlelor.video.lib.share.sdk.player;

public interface TipType {
    boolean isSupportInterrupt();
    boolean isPersistent();
    int getValue();
    Object getCode();

}
