/*
 * Exercises three shared services. The first test registers a name observer on DataBus and a type
 * subscriber on AppEventBus, then posts through MessageBus and ShareEventBus; each event reaches
 * only the listener of its name or type, and none reaches them after unregistering. The second
 * sends a pingback to an in-process HTTP server named by the pingback.url property and checks the
 * raw query. The third saves JSON under the dynamic_config preferences and reads it back through
 * DynamicServiceFactory, including the defaults for absent keys and for text that is not JSON.
 */
package com.norlelor.video.lib.share.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicServiceFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What every part of the app uses: the event bus under its callers' names, the pingbacks sent to the address
 * of the setting, and the server's settings kept from the last start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedServicesTest {
    /**
     * The subscriber in the first test is keyed on this type, so only posts of a TextEvent reach
     * it.
     */
    static class TextEvent {
        final String text;

        TextEvent(String text) {
            this.text = text;
        }
    }

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eventsReachTheSubscribersOfTheirNameOrType() {
        final List<String> names = new ArrayList<String>();
        final List<String> texts = new ArrayList<String>();
        IDataBus.Observer<String> byName = new IDataBus.Observer<String>() {
            @Override
            public void onEvent(String data) {
                names.add(data);
            }
        };
        IEventBus.Subscriber<TextEvent> byType = new IEventBus.Subscriber<TextEvent>() {
            @Override
            public void onEvent(TextEvent data) {
                texts.add(data.text);
            }
        };
        DataBus.getInstance().register("dynamic_request_finished", byName);
        AppEventBus.getInstance().register(byType);

        // The name posted through MessageBus reaches the DataBus observer registered under the
        // same name. other_event has no observer and adds nothing, so names ends with exactly one
        // entry.
        MessageBus.getInstance().postEvent("dynamic_request_finished");
        MessageBus.getInstance().post("other_event");
        ShareEventBus.getDefault().post(new TextEvent("hello"));
        assertEquals(1, names.size());
        assertEquals("dynamic_request_finished", names.get(0));
        assertEquals(1, texts.size());
        assertEquals("hello", texts.get(0));

        // Unregistering takes the same name and instance that were registered; after it the same
        // posts leave both lists unchanged.
        DataBus.getInstance().unregister("dynamic_request_finished", byName);
        AppEventBus.getInstance().unregister(byType);
        MessageBus.getInstance().postEvent("dynamic_request_finished");
        ShareEventBus.getDefault().post(new TextEvent("again"));
        assertEquals(1, names.size());
        assertEquals(1, texts.size());
    }

    @Test
    public void aPingbackGoesToTheAddressOfTheSetting() throws Exception {
        final CountDownLatch got = new CountDownLatch(1);
        final String[] query = new String[1];
        // Port 0 lets the OS pick a free port; the real one is read back from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // query[0] is written before countDown, so the test thread sees it once await
                // returns.
                query[0] = exchange.getRequestURI().getRawQuery();
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                got.countDown();
            }
        });
        server.start();
        System.setProperty("pingback.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/pb");
        try {
            PingBack.getInstance().postPingBackToLongYuan(
                    new PingBackParams().add("t", "20").add("rseat", "ok").add("block", null).build());
            assertTrue("no pingback", got.await(20, TimeUnit.SECONDS));
            assertTrue(query[0], query[0].contains("t=20"));
            assertTrue(query[0], query[0].contains("rseat=ok"));
            assertTrue(query[0], query[0].contains("block=&") || query[0].endsWith("block="));
        } finally {
            // Done in finally so a failed assertion doesn't leave later pingbacks pointed at a
            // stopped server.
            System.clearProperty("pingback.url");
            server.stop(0);
        }
    }

    @Test
    public void theLastSettingsAreServedAndMissingOnesFallBack() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication(), "dynamic_config").save("json",
                "{\"pingDomains\":\"a.test,b.test\",\"freeAdDays\":7,\"errorCodes\":{\"E1\":\"try later\"}}");
        // A fresh result parses the JSON saved just above. Keys absent from it give the defaults
        // checked below: null for an unknown error code, empty tracert domains and hot start
        // enabled.
        IDynamicResult result = DynamicServiceFactory.create().getDynamicResult();
        assertEquals("a.test,b.test", result.getPingDomains());
        assertEquals(7, result.getFreeAdConfig());
        assertEquals("try later", result.getErrorText("E1"));
        assertEquals(null, result.getErrorText("E2"));
        assertEquals("", result.getTracertDomains());
        assertTrue(result.enableHotStart());

        // Text that is not JSON leaves the result at its defaults, so the free-ad value falls back
        // to 0.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication(), "dynamic_config").save("json", "not json");
        IDynamicResult fallback = DynamicServiceFactory.create().getDynamicResult();
        assertEquals(0, fallback.getFreeAdConfig());
    }
}
