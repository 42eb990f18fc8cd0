/*
 * Answers the context, library directory and version by delegating to a provider object. The
 * constructor obtains that provider once by calling a static no-argument method reflectively. If
 * the lookup throws, the stack trace is printed and construction still completes with no provider
 * set.
 */
package com.norlelor.sdk.env;

import android.content.Context;

import com.norlelor.sdk.plugin.AbsPluginProvider;

import java.lang.reflect.Method;

public class PluginProviderEnv extends PluginEnv {

    private AbsPluginProvider provider;

    protected PluginProviderEnv() {
        try {
            // The provider singleton is looked up by name through reflection
            Class<?> providerClazz = Class.forName("com.norlelor.video.plugin.PluginProvider", false, this.getClass().getClassLoader());
            Method method = providerClazz.getMethod("instance", new Class[0]);
            this.provider = (AbsPluginProvider) method.invoke(null, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Context getContext() {
        return this.provider.getContext();
    }

    @Override
    public String getNativeLibPath() {
        return this.provider.getLibDir();
    }

    @Override
    public String getPluginVersion() {
        return this.provider.getVersionName();
    }
}
