package com.norlelor.video.lib.share.bus;

/**
 * The app's event bus (see MessageBus).
 */
public class ShareEventBus extends MessageBus {
    private ShareEventBus() {
    }
}
