package com.norlelor.video.lib.share.sdk.player;

public interface ParamValueProvider {
    Object getValue();

}
