/*
 * Answers whether the caller is on the main thread and creates the Poster that runs callbacks
 * there. The Looper version compares the calling thread's Looper with the stored one and creates a
 * HandlerPoster on it.
 */
package com.norlelor.video.lib.share.bus;

import android.os.Looper;

interface MainThreadSupport {

    boolean isMainThread();

    Poster createPoster(EventBus eventBus);

    class LooperMainThreadSupport implements MainThreadSupport {
        private final Looper looper;

        LooperMainThreadSupport(Looper looper) {
            this.looper = looper;
        }

        @Override
        public boolean isMainThread() {
            // Threads without a Looper get null from myLooper, so they are never treated as main.
            return looper == Looper.myLooper();
        }

        @Override
        public Poster createPoster(EventBus eventBus) {
            // 10 is maxMillisPerRun: once a drain has spent 10 ms or more, HandlerPoster sends
            // itself a new message and returns, so other looper work can run.
            return new HandlerPoster(eventBus, looper, 10);
        }
    }
}
