/*
 * Checks that, once PingBack is initialised with an A/B bucket and a start type, one posted event
 * reaches a local HTTP server as a single GET. That GET carries the event's params and the abtest
 * value. The pingback.url system property points PingBack at that server, so it is set before
 * posting and cleared in tearDown.
 */
package com.norlelor.video.lib.framework.core.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pingbacks, which every page sends: the event's params join the common params of the init params
 * (an event's own value wins), the A/B buckets the pages set go along, and the whole is one GET to
 * the pingback URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PingBackTest {
    private LocalHttpServer server;

    /**
     * Runs even after a failed assertion. server stays null when the test failed before creating
     * it.
     */
    @After
    public void tearDown() {
        System.clearProperty("pingback.url");
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void eventIsSentWithCommonParamsAndAbTest() throws Exception {
        server = new LocalHttpServer();
        server.serve("/pb", new byte[0]);
        System.setProperty("pingback.url", server.url("/pb"));
        PingBack.PingBackInitParams params = new PingBack.PingBackInitParams();
        params.abTestParams.put("rec", "b2");
        params.startType = "2";
        PingBack.getInstance().initialize(RuntimeEnvironment.getApplication(), params);

        Map<String, String> event = new LinkedHashMap<>();
        event.put("t", "21");
        event.put("stype", "9");
        event.put("rpage", "home page");
        PingBack.getInstance().postPingBackToLongYuan(event);
        // Posting is asynchronous, so the test polls for the one hit instead of reading the query
        // at once.
        assertTrue(Waits.until(() -> server.hits("/pb") == 1));

        String query = URLDecoder.decode(server.lastQuery("/pb"), "UTF-8");
        assertTrue(query, query.contains("t=21"));
        assertTrue(query, query.contains("stype=9"));
        assertTrue(query, query.contains("rpage=home page"));
        // The bucket put as key rec with value b2 appears as rec:b2, the same string
        // PingBackUtils.getAbTest returns.
        assertTrue(query, query.contains("abtest=rec:b2"));
        assertEquals("rec:b2", PingBackUtils.getAbTest());
    }
}
