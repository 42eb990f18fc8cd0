/*
 * Receiver that is handed one special event at a time to process.
 */
package com.norlelor.video.lib.share.sdk.event;

public interface SpecialEventHandler {
    void handle(SpecialEvent specialEvent);
}
