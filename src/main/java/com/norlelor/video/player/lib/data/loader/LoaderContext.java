package com.norlelor.video.player.lib.data.loader;

import android.content.Context;

/**
 * Supplies the Android context, play, session, device and user ids, and an enabled flag to the loaders.
 */
public interface LoaderContext {
    Context getContext();
    String getPlayId();
    String getSessionId();
    String getDeviceId();
    String getUserId();
    boolean isEnabled();
}
