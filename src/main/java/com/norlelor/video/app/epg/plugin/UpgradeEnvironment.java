/*
 * Decides whether plugin upgrades may run, returning false for a null context or when mix_disabled
 * is set. It also reports the app version plugins must fit, empty when unknown.
 */
package com.norlelor.video.app.epg.plugin;

import android.content.Context;

/**
 * Whether plugins may be upgraded here, and the host version the plugins must fit.
 */
public class UpgradeEnvironment {

    /** Upgrades run unless mixing plugins with the host was turned off. */
    public boolean isUpgradeEnabled(Context context) {
        return context != null && !new PluginStateStore().isMixDisabled(context);
    }

    /** Plugins are made for the app's version. */
    public String getCompatibleVersion() {
        return new AppVersionInfo().getAppVersion();
    }
}
