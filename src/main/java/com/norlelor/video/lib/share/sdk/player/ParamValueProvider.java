package com.norlelor.video.lib.share.sdk.player;

/** A parameter value worked out when it is read. */
public interface ParamValueProvider extends ProfileValueProvider {
}
