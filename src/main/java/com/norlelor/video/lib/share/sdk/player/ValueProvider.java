package com.norlelor.video.lib.share.sdk.player;

public interface ValueProvider {
    Object get();

}
