package com.norlelor.video.lib.share.sdk.player;

public interface ValueGetter {
    Object getValue();

}
