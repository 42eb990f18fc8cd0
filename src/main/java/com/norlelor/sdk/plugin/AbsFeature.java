/*
 * Base for plugin features. It stores the context, plugin provider and open SaaS type given at
 * construction, and subclasses read them back unchanged through the getters.
 */
package com.norlelor.sdk.plugin;

import android.content.Context;

/**
 * A feature a plugin offers the host, made with the host's context, the plugin provider and the
 * open SaaS type.
 */
public abstract class AbsFeature {
    private final Context context;
    private final AbsPluginProvider pluginProvider;
    /**
     * Stored as given; no value is checked here.
     */
    private final int openSaasType;

    protected AbsFeature(Context context, AbsPluginProvider pluginProvider, int openSaasType) {
        this.context = context;
        this.pluginProvider = pluginProvider;
        this.openSaasType = openSaasType;
    }

    public Context getContext() {
        return context;
    }

    public AbsPluginProvider getPluginProvider() {
        return pluginProvider;
    }

    public int getOpenSaasType() {
        return openSaasType;
    }
}
