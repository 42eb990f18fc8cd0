/*
 * Adapts the PluginPreloader interface to the plugin framework. init prepares and sets up the load
 * operator, while preload and reset go to the preload operator. The EPG version is written to and
 * read from the private epg_system_config preferences under the key epg_version. isLoaded,
 * getPlugins and start all ask the same load operator that init set up, and isLoaded reports
 * whether that setUp has happened.
 */
package com.norlelor.video.app.epg.plugin;

import android.app.Application;
import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin.PluginPreloader;

import net.jaltador.small.inner.SmallInterfaceManager;
import net.jaltador.small.outif.ILoadOperator;
import net.jaltador.small.outif.SetUpInfo;

import java.util.Map;

/**
 * The EPG's "PluginPreloader": hands the bundles of an upgrade to the plugin framework's preload
 * operator, keeps the new app_epg version where the host's launch keeps it ("epg_system_config"),
 * and on a failed preload lets the framework report it and drop the preloaded files. Setting up,
 * the loaded bundles and opening a plugin go to the framework's load operator.
 */
public class PluginPreloaderImpl extends PluginPreloader.Stub {
    private static final String TAG = "PluginPreloaderImpl";

    @Override
    public void init(Application application, String uuid, Object callback) {
        LogUtils.d(TAG, "init, uuid=" + uuid);
        ILoadOperator loader = SmallInterfaceManager.getLoadOperator();
        // preSetUp gets the application before setUp receives the info that carries the callback.
        loader.preSetUp(application);
        SetUpInfo info = new SetUpInfo();
        // The callback object is cast to SetUpInfo.Callback. An object of another type throws
        // ClassCastException here, and null passes through.
        info.setLoadCallback((SetUpInfo.Callback) callback);
        loader.setUp(info);
    }

    @Override
    public boolean isLoaded() {
        return SmallInterfaceManager.getLoadOperator().hasSetUp();
    }

    @Override
    public Map<String, String> getPlugins() {
        // The map comes straight from the load operator's bundle versions.
        return SmallInterfaceManager.getLoadOperator().getBundleVersions();
    }

    @Override
    public void remove(String str) {
        SmallInterfaceManager.getPreloadOperator().reset("");
    }

    @Override
    public void preload(Context context, String pluginId) {
        // The context-only form passes no callback, and its plugin id goes in as the bundle JSON
        // argument.
        preload((Application) context.getApplicationContext(), pluginId, null);
    }

    @Override
    public void preload(Application application, String bundleJson, Object callback) {
        LogUtils.d(TAG, "preload");
        // The bundle JSON and callback reach the preload operator unchanged.
        SmallInterfaceManager.getPreloadOperator().preLoad(application, bundleJson, callback);
    }

    @Override
    public void saveEpgVersion(Context context, String version) {
        LogUtils.d(TAG, "save epg version " + version);
        // apply writes asynchronously. getVersion reads the same file and key.
        context.getSharedPreferences("epg_system_config", Context.MODE_PRIVATE).edit().putString("epg_version", version).apply();
    }

    @Override
    public void reportPreloadFailure(String reason) {
        LogUtils.d(TAG, "preload failure " + reason);
        // The reason text is handed to reset, the same call that remove makes with an empty
        // reason.
        SmallInterfaceManager.getPreloadOperator().reset(reason);
    }

    @Override
    public void start(String pluginId) {
        ILoadOperator loader = SmallInterfaceManager.getLoadOperator();
        // The plugin id is opened as a uri with the load operator's own context.
        loader.openUri(pluginId, false, loader.getContext());
    }

    @Override
    public String getVersion() {
        // The runtime environment must already hold the application context. A null context here
        // throws NullPointerException.
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // Null until a version has been saved.
        return context.getSharedPreferences("epg_system_config", Context.MODE_PRIVATE).getString("epg_version", null);
    }
}
