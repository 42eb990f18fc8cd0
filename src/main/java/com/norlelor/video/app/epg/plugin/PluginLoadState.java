/*
 * Answers two start-up questions. Did the last load succeed, judged by a stored fail count of zero
 * in PluginStateStore? Is the host APK new, as DynamicLoaderProxy reports?
 */
package com.norlelor.video.app.epg.plugin;

import android.content.Context;

import com.norlelor.video.app.epg.outif.DynamicLoaderProxy;

/**
 * How the last plugin load went, and whether the host app changed since the plugin state was
 * saved.
 */
public class PluginLoadState {

    public boolean isLoadSucceeded(Context context) {
        // Any count above zero, e.g. 1, counts as a failed load. A count never stored reads as 0,
        // which counts as success.
        return new PluginStateStore().getLoadFailCount(context) == 0;
    }

    /** The host's version or build differs from the one the state was saved with (the host's check). */
    public boolean isHostUpgraded(Context context) {
        return new DynamicLoaderProxy().isNewApk(context);
    }
}
