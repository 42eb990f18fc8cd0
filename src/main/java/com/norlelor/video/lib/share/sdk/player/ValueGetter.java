package com.norlelor.video.lib.share.sdk.player;

/** A value worked out when it is read. */
public interface ValueGetter extends ProfileValueProvider {
}
