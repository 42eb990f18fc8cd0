/*
 * The abstract source from which a plugin gets the host's context, native library directory and
 * version name.
 */
package com.norlelor.sdk.plugin;

import android.content.Context;

/**
 * What the host tells a plugin about itself: its context, native library directory and version.
 */
public abstract class AbsPluginProvider {
    public abstract Context getContext();

    public abstract String getLibDir();

    public abstract String getVersionName();
}
