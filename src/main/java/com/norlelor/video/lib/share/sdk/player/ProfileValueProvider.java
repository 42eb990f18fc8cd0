/*
 * A single-method type; ValueProvider adapts its own get method to this one.
 */
package com.norlelor.video.lib.share.sdk.player;

/** A profile value worked out when it is read. */
public interface ProfileValueProvider {
    Object getValue();
}
