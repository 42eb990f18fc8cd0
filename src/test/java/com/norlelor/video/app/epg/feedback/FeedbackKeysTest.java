/*
 * Checks the feedback upload end to end with two local servers: the API server that the home
 * needs, and a JDK HttpServer that records every URL-decoded body posted to /feedback. The upload
 * address reaches the app through the feedback.upload.url system property. It is set only after
 * the server starts, because the port is known only then, and tearDown clears it so later code
 * does not post to a stopped server. The server's handler runs on its own thread, so the tests
 * poll the shared uploads list, idling the main looper between sleeps.
 */
package com.norlelor.video.app.epg.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Feedback: MENU pressed five times on the home screen, or the settings' feedback item,
 * sends a feedback with the app's log to the upload address; another key in between breaks the
 * sequence.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FeedbackKeysTest {
    private ApiStandInServer api;
    private HttpServer upload;
    /**
     * A CopyOnWriteArrayList, because the server's handler thread adds to it while the test thread
     * reads its size and items.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        api = ApiStandInServer.startLocal();
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        // Port 0 lets the OS pick a free port, and backlog 0 uses the system default.
        upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upload.createContext("/feedback", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // Reads the request body in 4096-byte chunks until read returns -1.
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            }
            // Stored URL-decoded, so the assertions can match plain text such as
            // "logtype=LOGRECORD_MANUAL_FEEDBACK" rather than its percent-encoded form.
            uploads.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            byte[] answer = "{\"feedbackId\":\"1\"}".getBytes("UTF-8");
            // The exact body length is sent in the headers before the body is written, as
            // HttpExchange requires.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        upload.start();
        System.setProperty("feedback.upload.url", "http://127.0.0.1:" + upload.getAddress().getPort() + "/feedback");
    }

    @After
    public void tearDown() {
        System.clearProperty("feedback.upload.url");
        upload.stop(0);
        api.stop();
    }

    /**
     * A full press, a down event and then an up event, both through the activity's dispatch.
     */
    private static void press(HomeActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Polls at most 100 times at 50 ms, about five seconds, idling the main looper each round so
     * that work posted back from the upload runs. It returns early once count bodies have arrived,
     * and returns silently on timeout so that the caller's assertion reports the failure.
     */
    private void waitForUploads(int count) throws InterruptedException {
        for (int i = 0; i < 100 && uploads.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fiveMenuKeysSendTheHomeLog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logged before the presses, so the line is already in the log that the fifth MENU sends.
        LogRecorder.log("FeedbackKeysTest", "line of the home log");
        for (int i = 0; i < 5; i++) {
            press(home, KeyEvent.KEYCODE_MENU);
        }
        waitForUploads(1);
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains("line of the home log"));
        assertTrue(uploads.get(0), uploads.get(0).contains("logtype=LOGRECORD_MANUAL_FEEDBACK"));
    }

    /** The settings card's feedback item (the "Series" tab) sends the log as a click feedback. */
    @Test
    public void theSettingsFeedbackItemSendsTheLog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabBarHost tabs = null;
        // The bar is looked up again on each round and must hold at least three tabs, since index
        // 2 is focused next.
        for (int i = 0; i < 100 && (tabs == null || tabs.getTabCount() < 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tabs = home.findViewById(com.norlelor.video.app.epg.R.id.epg_tab_bar);
        }
        // Index 2 is the third tab, "Series".
        tabs.getChildViewAt(2).requestFocus();
        ViewGroup page = home.findViewById(com.norlelor.video.app.epg.R.id.epg_page);
        View feedback = null;
        for (int i = 0; i < 100 && feedback == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The page is rescanned on each round, because its cards arrive asynchronously; the
            // item is matched by its content description.
            for (int j = 0; j < page.getChildCount(); j++) {
                if ("Feedback".equals(String.valueOf(page.getChildAt(j).getContentDescription()))) {
                    feedback = page.getChildAt(j);
                }
            }
        }
        LogRecorder.log("FeedbackKeysTest", "line of the settings log");
        feedback.performClick();
        waitForUploads(1);
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains("line of the settings log"));
        assertTrue(uploads.get(0), uploads.get(0).contains("logtype=LOGRECORD_CLICK_FEEDBACK"));
    }

    @Test
    public void anotherKeyInTheSequenceSendsNothing() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LogRecorder.log("FeedbackKeysTest", "line of the home log");
        for (int i = 0; i < 4; i++) {
            press(home, KeyEvent.KEYCODE_MENU);
        }
        // Four MENU presses, a left key, then four more MENU presses: eight MENU presses in all,
        // but never five in a row. waitForUploads then waits its full five seconds, which gives a
        // late upload time to arrive before zero is asserted.
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 4; i++) {
            press(home, KeyEvent.KEYCODE_MENU);
        }
        waitForUploads(1);
        assertEquals(0, uploads.size());
    }
}
