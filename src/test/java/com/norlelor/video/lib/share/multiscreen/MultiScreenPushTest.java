package com.norlelor.video.lib.share.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.norlelor.video.lib.share.multiscreen.coreservice.PushVideoListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.CoreServiceHelper;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.KeyEventDispatcher;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A phone pushes a video to the TV through the local push server; the core hands it to the push
 * listener. Remote keys reach the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiScreenPushTest {
    private final List<PushVideo> pushed = new ArrayList<PushVideo>();
    private CountDownLatch pushLatch = new CountDownLatch(1);
    private MultiScreenCore core;

    @Before
    public void setUp() {
        System.setProperty("multiscreen.port", "0");
        MultiScreenFlags.enabled = true;
        core = new MultiScreenCore();
        core.setPushVideoListener(new PushVideoListener() {
            @Override
            public void onPushVideo(PushVideo video) {
                pushed.add(video);
                pushLatch.countDown();
            }
        });
        CoreServiceHelper.attach(RuntimeEnvironment.getApplication(), core.getExpandImpl());
    }

    @After
    public void tearDown() {
        core.stop();
        System.clearProperty("multiscreen.port");
    }

    private String get(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + CoreServiceHelper.getPort() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void pushedVideoReachesTheListener() throws Exception {
        assertEquals("ok", get("/push?tvId=1001&albumId=2002&history=35"));
        assertTrue(pushLatch.await(5, TimeUnit.SECONDS));
        assertEquals(1, pushed.size());
        assertEquals("1001", pushed.get(0).tvid);
        assertEquals("2002", pushed.get(0).aid);
        assertEquals("35", pushed.get(0).history);
    }

    @Test
    public void incompleteOrUnknownRequestsAreRefused() throws Exception {
        assertEquals("failed", get("/push?tvId=1001"));
        assertEquals("failed", get("/unknown"));
        assertEquals("failed", get("/control?type=jump"));
        assertEquals("ok", get("/heart"));
        // a history that is not a number is sent on as -1
        assertEquals("ok", get("/push?tvId=7&albumId=8&history=abc"));
        assertTrue(pushLatch.await(5, TimeUnit.SECONDS));
        assertEquals(1, pushed.size());
        assertEquals("-1", pushed.get(0).history);
    }

    @Test
    public void remoteKeyReachesTheScreenInFront() throws Exception {
        KeyActivity activity = Robolectric.buildActivity(KeyActivity.class).setup().get();
        KeyEventDispatcher.register(activity);
        assertEquals("ok", get("/control?type=up"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.keys.size());
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, activity.keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, activity.keys.get(0).getAction());
        KeyEventDispatcher.unregister(activity);
        assertEquals("ok", get("/control?type=down"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.keys.size());
    }

    public static class KeyActivity extends Activity {
        final List<KeyEvent> keys = new ArrayList<KeyEvent>();

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            keys.add(event);
            return true;
        }
    }
}
