package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lordaza.Utils;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tv.gitv.ptqy.security.fingerprint.FingerPrintManager;

/**
 * Another app starts the token service with its device id; the service asks the passport for a
 * login token with the user's cookie and this device's fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptServiceTest {
    private HttpServer server;
    private final Map<String, String> query = new HashMap<String, String>();
    private final CountDownLatch asked = new CountDownLatch(1);

    @Before
    public void setUp() throws IOException {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String raw = exchange.getRequestURI().getRawQuery();
                if (exchange.getRequestURI().getPath().contains("opt")) {
                    for (String pair : raw == null ? new String[0] : raw.split("&")) {
                        int i = pair.indexOf('=');
                        if (i > 0) {
                            query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                        }
                    }
                    asked.countDown();
                }
                byte[] body = "{\"code\":\"A00000\",\"data\":{\"opt_key\":\"token-1\"}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty(JAPIGroup.BASE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(JAPIGroup.BASE_URL_SETTING);
    }

    @Test
    public void theServiceAsksForATokenWithTheCallersDeviceAndTheFingerprint() throws Exception {
        ServiceManager.getAccountManager().setAuthCookie("user-cookie");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptService.class);
        intent.putExtra("device_id", "third-device-7");
        Robolectric.buildService(OptService.class, intent).create().startCommand(0, 1);

        assertTrue("no token request", asked.await(20, TimeUnit.SECONDS));
        assertEquals("third-device-7", query.get("device_id"));
        assertEquals("user-cookie", query.get("authcookie"));
        String fingerPrint = FingerPrintManager.getInstance().getFingerPrint(RuntimeEnvironment.getApplication(), null);
        assertNotNull(fingerPrint);
        assertEquals(fingerPrint, query.get("dfp"));

        Intent sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            for (Intent broadcast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.happy.wonderland.login".equals(broadcast.getAction())) {
                    sent = broadcast;
                }
            }
            Thread.sleep(sent == null ? 50 : 0);
        }
        assertNotNull("no token broadcast", sent);
        assertTrue(Utils.decryptData(RuntimeEnvironment.getApplication(), sent.getStringExtra("token")).contains("token-1"));
    }
}
