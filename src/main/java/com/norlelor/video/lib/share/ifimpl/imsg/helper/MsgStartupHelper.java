/*
 * EventBus keeps only the latest sticky event per class, so calling onStartup again replaces the
 * kept event rather than adding one.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import com.norlelor.video.lib.share.ifimpl.imsg.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app, once the device is on line, that the message centre has started: a sticky
 * MessageEvent, so a receiver registered later still gets it.
 */
public class MsgStartupHelper {
    public static void onStartup() {
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.TYPE_ONLINE));
    }
}
