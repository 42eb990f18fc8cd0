package com.norlelor.video.lib.share.sdk.player;

public interface ProfileValueProvider {
    Object getValue();

}
