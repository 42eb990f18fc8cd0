/*
 * A Handler subclass whose only constructor binds it to the given looper.
 */
package com.norlelor.video.lib.share.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper.
 */
public class HandlerWrapper extends Handler {
    public HandlerWrapper(Looper looper) {
        super(looper);
    }
}
