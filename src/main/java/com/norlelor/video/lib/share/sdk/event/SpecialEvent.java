/*
 * A typed event with parameter values looked up by integer key.
 */
package com.norlelor.video.lib.share.sdk.event;

public interface SpecialEvent {
    SpecialEventConstants.EventType getEventType();

    Object getParam(int key);

    void setParam(int key, Object value);
}
