/*
 * Exercises the multi-screen push path over real HTTP. setUp starts the manager, which opens a
 * local server, and registers a listener that records each PushVideo and counts down a latch. The
 * get helper sends a GET request to that server's port and returns the body text. tearDown stops
 * both the manager and its service, so the next test starts a fresh server.
 */
package com.norlelor.video.lib.share.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.multiscreen.coreservice.PushVideoListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.CoreServiceHelper;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A phone pushes a video to the TV through the local push server that MultiScreenManager starts;
 * the video reaches the push listener the app registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiScreenPushTest {
    /**
     * Filled by the listener; tests read it only after the latch has opened, so the add has
     * already happened.
     */
    private final List<PushVideo> pushed = new ArrayList<PushVideo>();
    /**
     * Has a count of one because each test expects exactly one push to reach the listener.
     */
    private CountDownLatch pushLatch = new CountDownLatch(1);

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        // as MultiScreenRegistrar does when the app starts multi-screen
        MultiScreenManager manager = MultiScreenManager.getInstance().init();
        manager.setPushVideoListener(new PushVideoListener() {
            @Override
            public void onPushVideo(PushVideo video) {
                pushed.add(video);
                pushLatch.countDown();
            }
        });
        // The listener is set before start, so it is already in place when the server accepts a
        // push.
        manager.start(app, "TV", "", app.getPackageName(), null);
    }

    @After
    public void tearDown() {
        MultiScreenManager.getInstance().stop();
        MultiScreenManager.getInstance().stopService();
    }

    private String get(String path) throws Exception {
        // The port is read from CoreServiceHelper, so the test does not assume a fixed one.
        URL url = new URL("http://127.0.0.1:" + CoreServiceHelper.getPort() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the scanner return the whole body as one token; an empty body
            // gives an empty string.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void pushedVideoReachesTheListener() throws Exception {
        // The body is ok, and the three query values reach the PushVideo as the strings tvid, aid
        // and history.
        assertEquals("ok", get("/push?tvId=1001&albumId=2002&history=35"));
        assertTrue(pushLatch.await(5, TimeUnit.SECONDS));
        assertEquals(1, pushed.size());
        assertEquals("1001", pushed.get(0).tvid);
        assertEquals("2002", pushed.get(0).aid);
        assertEquals("35", pushed.get(0).history);
    }

    @Test
    public void incompleteOrUnknownRequestsAreRefused() throws Exception {
        // Refused with failed: a push without albumId, an unknown path and a control request of
        // type jump. The heartbeat still answers ok.
        assertEquals("failed", get("/push?tvId=1001"));
        assertEquals("failed", get("/unknown"));
        assertEquals("failed", get("/control?type=jump"));
        assertEquals("ok", get("/heart"));
        // a history that is not a number is sent on as -1
        assertEquals("ok", get("/push?tvId=7&albumId=8&history=abc"));
        // None of the refused requests delivered anything, so the single push recorded is the last
        // one.
        assertTrue(pushLatch.await(5, TimeUnit.SECONDS));
        assertEquals(1, pushed.size());
        assertEquals("-1", pushed.get(0).history);
    }
}
