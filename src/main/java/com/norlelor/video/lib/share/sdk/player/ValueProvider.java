/*
 * Implementers write get; the default getValue forwards to it on every read.
 */
package com.norlelor.video.lib.share.sdk.player;

/** A value worked out when it is read (get). */
public interface ValueProvider extends ProfileValueProvider {
    Object get();

    @Override
    default Object getValue() {
        return get();
    }
}
