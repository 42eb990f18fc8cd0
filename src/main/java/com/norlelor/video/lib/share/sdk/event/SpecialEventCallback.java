/*
 * Callback that receives a single integer value when an event fires.
 */
package com.norlelor.video.lib.share.sdk.event;

public interface SpecialEventCallback {
    void onEvent(int i);
}
