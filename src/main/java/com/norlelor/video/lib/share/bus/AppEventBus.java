package com.norlelor.video.lib.share.bus;

/**
 * The app's event bus (see MessageBus).
 */
public class AppEventBus extends MessageBus {
    private AppEventBus() {
    }
}
