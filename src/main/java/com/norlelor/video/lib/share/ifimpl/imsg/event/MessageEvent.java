/*
 * An immutable event carrying only a type code; TYPE_ONLINE is the one value named here.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.event;

/**
 * Told on the app's event bus when the message centre is on line (type 1).
 */
public class MessageEvent {
    public static final int TYPE_ONLINE = 1;
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
