package com.norlelor.video.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norlelor.video.HostApp;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.hostupgrade.HostUpgradeManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jaltador.small.inner.SmallInterfaceManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A launch after an earlier plugin setup (same host launched before, a patch manifest in place):
 * HostAppLogic picks the plugin binders, the plugin framework sets up from the manifest, and the
 * host's crash handler reports crashes to the tracker meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginStartTest.PluginHostApp.class)
public class PluginStartTest {

    /** HostApp, started with the state an earlier plugin launch leaves behind. */
    public static class PluginHostApp extends HostApp {
        @Override
        protected void attachBaseContext(Context base) {
            try {
                newProcess();
                // the installer gives every app a native library directory; Robolectric leaves it unset
                base.getApplicationInfo().nativeLibraryDir = new java.io.File(base.getFilesDir().getParentFile(), "lib").getPath();
                OutifManager.getCommonPref().setLaunchedHostUUID(base, OutifManager.getHostBuild().getUUID());
                OutifManager.getCommonPref().setLaunchedHostVersion(base, OutifManager.getHostBuild().getHostVersion());
                try (FileOutputStream out = new FileOutputStream(OutifManager.getCommonFiles().getPatchManifestFile(base))) {
                    out.write("{\"bundles\":[]}".getBytes("UTF-8"));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.attachBaseContext(base);
        }

        /** A new process: the cached plugin decision and the loader's state are gone. */
        static void newProcess() throws Exception {
            reset("com.norlelor.video.app.stub.inner.DynamicLoader", "sMark", "");
            reset("com.norlelor.video.app.stub.inner.DynamicLoader", "sIsOneApk", true);
            reset("net.jaltador.small.Small", "sLoadInstance", null);
        }

        private static void reset(String className, String field, Object value) throws Exception {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        }
    }

    /** As PluginHostApp, but the last plugin setup started and never completed. */
    public static class UnfinishedSetupHostApp extends PluginHostApp {
        @Override
        protected void attachBaseContext(Context base) {
            OutifManager.getCommonPref().setCacheLogFlag(base, 1);
            super.attachBaseContext(base);
        }
    }

    private static final BlockingQueue<String> received = new ArrayBlockingQueue<String>(8);
    private static HttpServer server;

    @BeforeClass
    public static void startTracker() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log/collect_log", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            received.add(body.toString("UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("tracker.base_url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopTracker() {
        System.clearProperty("tracker.base_url");
        server.stop(0);
    }

    @After
    public void tearDown() throws Exception {
        PluginHostApp.newProcess();
    }

    @Test
    public void pluginSetupCompletesAndBindsTheHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Object binder = field(home, "activityBinder");
        assertEquals("com.norlelor.video.binder.PluginActivityBinder", binder.getClass().getName());
        for (int i = 0; i < 100 && !SmallInterfaceManager.getLoadOperator().hasSetUp(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SmallInterfaceManager.getLoadOperator().hasSetUp());
        assertEquals("0", OutifManager.getStartUpInfo().getPluginState());
        assertNotNull("home binder created after setup", field(binder, "homeBinder"));
        assertTrue(OutifManager.getCommonFiles().getMainProcessFirstSetuped(home));
    }

    @Test
    public void crashDuringPluginSetupIsSentToTheTracker() throws Exception {
        received.clear();
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("plugin crash");
            });
            crashing.start();
            String log = received.poll(20, TimeUnit.SECONDS);
            assertNotNull("crash log sent", log);
            JSONObject json = new JSONObject(log);
            assertEquals("tv_logRecord_crash", json.getString("_bizType"));
            assertEquals(OutifManager.getHostBuild().getHostVersion(), json.getString("versionCode"));
            crashing.join(10000);
            assertEquals(1, OutifManager.getCommonPref().getCrashTimes(RuntimeEnvironment.getApplication()));
        } finally {
            // what the end of the plugin setup does: the crash handler is taken down
            HostUpgradeManager.getInstance(RuntimeEnvironment.getApplication()).destroy();
        }
    }

    @Test
    @Config(application = UnfinishedSetupHostApp.class)
    public void unfinishedPluginSetupFallsBackToOneApkAndReportsTheLoadOnce() throws Exception {
        String log = received.poll(20, TimeUnit.SECONDS);
        assertNotNull("load error log sent", log);
        assertEquals("tv_logRecord_crash", new JSONObject(log).getString("_bizType"));
        assertTrue(OutifManager.getDynamicLoader().isOneApk(RuntimeEnvironment.getApplication()));
        assertTrue(OutifManager.getCommonPref().getStartupErrorFlag(RuntimeEnvironment.getApplication()));
        assertNull("reported once", received.poll(1, TimeUnit.SECONDS));
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
