/*
 * Exercises the plugin preload path. Files are placed in PluginFileManager's download folder, and
 * a bundle list in JSON is handed to the "PluginPreloader" service. The outcome is read both from
 * the callback events and from PluginStateStore's verify flags. preload records each callback as
 * plain strings so the test can compare them. The second preload runs after the verify flags are
 * cleared, which is why the first bundle reads unverified at the end.
 */
package com.norlelor.video.app.epg.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preload step of a plugin upgrade: a bundle that BundleDownload saved into its
 * download folder is preloaded by the plugin framework through the "PluginPreloader" service and
 * passes BundleDownload's verify check; a file that is no package fails the preload and stays
 * unverified.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginPreloadTest {

    /**
     * Returns the callbacks in the order they arrived. The test reads the list right after preload
     * returns, so it relies on the callbacks having been made by then.
     */
    private List<String> preload(Application app, String json) throws Exception {
        final List<String> events = new ArrayList<String>();
        // the callback type is the framework's, so BundleDownload implements it through a proxy too
        Class<?> cls = Class.forName("net.jaltador.small.outif.SetUpInfo$IPreLoadCallback");
        Object callback = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{cls}, (proxy, method, args) -> {
            // Example: onPreLoadException with the argument bundle_parser_exception is stored as
            // "onPreLoadException:bundle_parser_exception", while a call with no arguments such as
            // onPreLoadCompleted is stored bare. Returning null suits callback methods that return
            // void.
            events.add(method.getName() + (args == null ? "" : ":" + args[0]));
            return null;
        });
        ServiceManager.getPluginPreloader().preload(app, json, callback);
        return events;
    }

    @Test
    public void downloadedBundleIsPreloadedAndVerifiedAndABrokenOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the installer gives every app a native library directory; Robolectric leaves it unset
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        File downloads = new PluginFileManager().getDownloadDir(app);
        // a package of the build (aapt's resource package) stands for the downloaded plugin
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        // The target file name joins the pkg and version of the first bundle JSON below with
        // ".apk".
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), new File(downloads, "com.norlelor.video.2.0.apk").toPath());
        // Writes a few text bytes that are no package, named after the second bundle's pkg and
        // version, so that bundle's preload fails while parsing.
        Files.write(new File(downloads, "com.example.broken.1.0.apk").toPath(), "broken".getBytes("UTF-8"));
        PluginStateStore store = new PluginStateStore();

        List<String> events = preload(app, "{\"bundles\":[{\"uri\":\"app_epg\",\"version\":\"2.0\",\"pkg\":\"com.norlelor.video\",\"action\":1}]}");
        // Only the last event is checked: completion must be the final callback, whatever events
        // come before it.
        assertEquals("onPreLoadCompleted", events.get(events.size() - 1));
        assertTrue(store.isBundleVerified(app, "app_epg"));

        // Clearing first makes the later checks reflect the broken preload alone. The final assert
        // shows that preloading another bundle does not restore a cleared flag.
        assertTrue(store.clearBundleVerify(app));
        events = preload(app, "{\"bundles\":[{\"uri\":\"broken\",\"version\":\"1.0\",\"pkg\":\"com.example.broken\",\"action\":1}]}");
        assertTrue(events.contains("onPreLoadException:bundle_parser_exception"));
        assertFalse(store.isBundleVerified(app, "broken"));
        assertFalse(store.isBundleVerified(app, "app_epg"));
    }
}
