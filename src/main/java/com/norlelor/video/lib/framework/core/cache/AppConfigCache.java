/*
 * A shared instance reads typed values from a private preference file. It resolves the application
 * context through AppRuntimeEnv on every call, so it can be called before that context exists and
 * then just returns the defaults.
 */
package com.norlelor.video.lib.framework.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * The app's configuration values, kept in the preferences file "app_config_cache"; a key not set reads as the given default.
 */
public class AppConfigCache {
    private static final AppConfigCache sInstance = new AppConfigCache();

    public static AppConfigCache get() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        // The context is null until the runtime environment has one. Every getter then returns def
        // without touching storage.
        Context context = AppRuntimeEnv.get().getApplicationContext();
        return context == null ? null : context.getSharedPreferences("app_config_cache", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences p = prefs();
        // If the key holds a value of another type, the platform throws ClassCastException rather
        // than returning def.
        return p == null ? def : p.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }
}
