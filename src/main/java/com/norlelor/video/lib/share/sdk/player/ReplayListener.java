/*
 * A single optional replay callback, empty by default.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface ReplayListener {
    default void onReplay() {}

}
