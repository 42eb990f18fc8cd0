package com.norlelor.video.app.epg.plugin;

import android.content.Context;

/**
 * How the last plugin load went, and whether the host app changed since the plugin state was
 * saved.
 */
public class PluginLoadState {

    public boolean isLoadSucceeded(Context context) {
        return new PluginStateStore().getLoadFailCount(context) == 0;
    }

    /** The app's version or build differs from the one the state was saved with. */
    public boolean isHostUpgraded(Context context) {
        PluginStateStore store = new PluginStateStore();
        AppVersionInfo info = new AppVersionInfo();
        String version = store.getAppVersion(context);
        String build = store.getBuildVersion(context);
        return version != null && (!version.equals(info.getAppVersion()) || !info.getBuildVersion().equals(build));
    }
}
