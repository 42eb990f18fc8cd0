/*
 * Business interface for plugins. init takes the Application, a uuid and an untyped callback;
 * isLoaded gives a flag and getPlugins a string-to-string map. preload works either by plugin id
 * or from bundle JSON, and start, remove, saveEpgVersion, reportPreloadFailure and getVersion
 * complete the interface. The Stub supplies getInterface and asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin;

import android.app.Application;
import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

import java.util.Map;

public interface PluginPreloader extends BaseBusinessInterface {

    public static abstract class Stub implements PluginPreloader {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PluginPreloader asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PluginPreloader)) {
                return null;
            }
            return (PluginPreloader) iObj;
        }
    }

    void init(Application application, String uuid, Object callback);

    boolean isLoaded();

    Map<String, String> getPlugins();

    void remove(String str);

    /**
     * The two preload overloads differ by their parameter lists: a Context with an id, or an
     * Application with JSON and a callback.
     */
    void preload(Context context, String pluginId);

    /** Loads the bundles of the JSON ahead of use; the callback is the plugin framework's. */
    void preload(Application application, String bundleJson, Object callback);

    void saveEpgVersion(Context context, String version);

    void reportPreloadFailure(String reason);

    void start(String pluginId);

    String getVersion();
}
