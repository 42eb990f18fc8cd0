/*
 * Starts a local HTTP server, points the crash path at it through the "tracker.base_url" system
 * property, throws from a fresh thread and checks the request the server receives. The first test
 * relies on the app start having set up the crash reporter, and reads a query plus a gzip body
 * from /qos. The second runs the plugin binder's attach, attachBaseContext and onCreate in that
 * order, and reads a plain JSON body from /log/collect_log. Each test clears the property and
 * stops the server in finally, so later tests do not post to a closed port.
 */
package com.norlelor.video.hostupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.testutil.Waits;
import com.norlelor.video.HostApp;
import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.binder.PluginAppBinder;
import com.qualafen.crashreporter.utils.DeliverConst;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After the app's start the crash reporter posts a crash to the tracker; while the plugin
 * binder sets plugins up, the host's crash handler counts a crash of the main process and posts
 * its log. The tracker is the one named by the setting "tracker.base_url".
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** The app's start (HostApp, GalaApplication's init tasks) sets the crash reporter up. */
    @Test
    public void crashAfterTheStartIsSentToTheTracker() throws Exception {
        // A capacity of 4 covers the one report expected; add would throw if more than four
        // arrived unread.
        final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);
        // Port 0 lets the system pick a free port, which is read back later with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qos", exchange -> {
            // The reporter's body is gzip-compressed, so it is unwrapped before reading; a plain
            // body would make GZIPInputStream throw.
            InputStream in = new GZIPInputStream(exchange.getRequestBody());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // Query and body are joined by a newline so that the test can split them again at the
            // first '\n'.
            received.add(exchange.getRequestURI().getRawQuery() + "\n" + body.toString("UTF-8"));
            // A length of -1 sends a response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Set after the server has started, so the URL carries its real port.
        System.setProperty("tracker.base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            assertTrue(RuntimeEnvironment.getApplication() instanceof HostApp);
            // Waits until the reporter is set up, so the crash below is not handled before it is
            // in place.
            assertTrue("crash reporter set up at start", Waits.until(() -> "1".equals(DeliverConst.inited)));
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("home crash");
            }, "crashing");
            crashing.start();
            // The wait is bounded, so a missing report fails the test instead of hanging.
            String report = received.poll(20, TimeUnit.SECONDS);
            assertNotNull("crash sent to the tracker", report);
            assertTrue(report.startsWith("msg=dragon_qos"));
            // The JSON body starts right after the first newline that the handler inserted.
            JSONObject json = new JSONObject(report.substring(report.indexOf('\n') + 1));
            assertEquals("crashing", json.getString("thread"));
            assertTrue(json.getString("stack").contains("home crash"));
            assertEquals("1", json.getString("crashtp"));
            // Joining lets the crashing thread end before the server is stopped.
            crashing.join(10000);
        } finally {
            System.clearProperty("tracker.base_url");
            server.stop(0);
        }
    }

    @Test
    public void crashDuringPluginSetupIsCountedAndSentToTheTracker() throws Exception {
        final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This path's body is read as is, without the gzip unwrapping used for /qos.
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
        Application app = RuntimeEnvironment.getApplication();
        try {
            // the installer gives every app a native library directory; Robolectric leaves it unset
            app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
            // what HostAppLogic does with the binder WrapperSelector hands it in plugin mode
            OutifManager.getProcessHelper().fetchCurrentProcessName(app);
            // The steps follow the host's order: attach, then attachBaseContext, then onCreate.
            PluginAppBinder binder = new PluginAppBinder();
            binder.attach(app);
            binder.attachBaseContext(app.getBaseContext());
            binder.onCreate();

            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("plugin crash");
            });
            crashing.start();
            String log = received.poll(20, TimeUnit.SECONDS);
            assertNotNull("crash log sent to the tracker", log);
            JSONObject json = new JSONObject(log);
            assertEquals("tv_logRecord_crash", json.getString("_bizType"));
            // The log carries the host build's uuid, so both the test and the handler read the
            // same OutifManager host build.
            assertEquals(OutifManager.getHostBuild().getUUID(), json.getString("uuid"));
            assertTrue(json.getString("log_content").length() > 0);
            crashing.join(10000);
            // a counted crash makes the next launch fall back to the one-APK mode
            assertEquals(1, OutifManager.getCommonPref().getCrashTimes(app));
        } finally {
            // what the end of the plugin setup does: the crash handler is taken down
            HostUpgradeManager.getInstance(app).destroy();
            System.clearProperty("tracker.base_url");
            server.stop(0);
        }
    }
}
