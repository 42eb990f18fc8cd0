/*
 * A Handler subclass whose constructor only passes the looper and the callback to Handler, so
 * messages are delivered to the callback on that looper.
 */
package com.norlelor.video.lib.share.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper that hands its messages to the callback.
 */
public class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
