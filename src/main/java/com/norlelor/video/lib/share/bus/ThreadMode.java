package com.norlelor.video.lib.share.bus;

/**
 * The thread a subscriber gets its events on: the posting thread, the main thread, a background
 * thread (when posted from the main thread), or always a pool thread.
 */
public enum ThreadMode {
    POSTING, MAIN, BACKGROUND, ASYNC
}
