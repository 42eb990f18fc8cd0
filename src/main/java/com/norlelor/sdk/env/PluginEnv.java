/*
 * Supplies the application context, native library path and plugin version through one lazily
 * created instance, whose class depends on the run mode read at the first call. Callers should run
 * init before the path and version getters, because those getters read the stored parameter
 * object.
 */
package com.norlelor.sdk.env;

import android.content.Context;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSwitch;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class PluginEnv {

    private static PluginEnv instance;
    private Parameter params;

    protected PluginEnv() {
    }

    public static synchronized PluginEnv getInstance() {
        if (instance == null) {
            // Mode 1 takes its environment from the plugin provider
            if (PlayerSwitch.getRunMode() == 1) {
                instance = new PluginProviderEnv();
            } else {
                instance = new PluginEnv();
            }
        }

        return instance;
    }

    public void init(Context context, Parameter para) {
        Context ctx = null;

        // A throw here is swallowed and handled like a null context, so the shared runtime is then
        // initialised with the context that was passed in.
        try {
            ctx = AppRuntimeEnv.get().getApplicationContext();
        } catch (Exception ignore) {
        }

        if (ctx == null) {
            AppRuntimeEnv.get().init(context);
        }

        this.params = para;
    }

    public Context getContext() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    /**
     * Requires init to have run first; before that params is null.
     */
    public String getNativeLibPath() {
        return params.getString("s_native_lib_path");
    }

    public String getPluginVersion() {
        return params.getString("s_plugin_version");
    }
}
