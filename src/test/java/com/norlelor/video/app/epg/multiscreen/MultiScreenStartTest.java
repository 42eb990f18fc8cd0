/*
 * Starts the multi-screen push service the way the app's start-up does, by running
 * ChildModeInitTask and draining the main looper so its broadcast and the service start take
 * place. It then checks the service from the phone's side over plain HTTP. setUp and tearDown stop
 * the manager and its service around each test, so a service left running by another test does not
 * answer here. One test pushes a video and polls the application for the player it starts. The
 * other clears multiscreen.host and checks which address the server socket is bound to.
 */
package com.norlelor.video.app.epg.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.init.task.ChildModeInitTask;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.CoreServiceHelper;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

/**
 * The multi-screen init task of the app's start sends its broadcast to MultiScreenReceiver
 * (from the manifest), which starts the local push service; a video a phone pushes opens the
 * player on it as a push play.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenStartTest {
    @Before
    public void setUp() {
        // the service may still run from an earlier test in this JVM; a free port for this one
        MultiScreenManager.getInstance().init().stop();
        MultiScreenManager.getInstance().stopService();
    }

    @After
    public void tearDown() {
        MultiScreenManager.getInstance().stop();
        MultiScreenManager.getInstance().stopService();
    }

    /**
     * Sends a GET to the port CoreServiceHelper reports and returns the whole body: the "\A"
     * delimiter makes the Scanner read to the end of the stream as one token, and an empty body
     * would make next() throw NoSuchElementException.
     */
    private static String phoneSends(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + CoreServiceHelper.getPort() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void aPushedVideoOpensThePlayer() throws Exception {
        new ChildModeInitTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the push service listens", CoreServiceHelper.getPort() > 0);

        // The push answers at once, but the player starts later, so the loop below polls up to 100
        // times with 50 ms sleeps, about five seconds, idling the main looper each round so posted
        // work can run.
        assertEquals("ok", phoneSends("/push?tvId=1001&albumId=2002&history=35"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = app.getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The tvId and albumId from the query string come back as the Album's tvQid and qpId.
        assertEquals(SourceType.PUSH_VOD, intent.getSerializableExtra("videoType"));
        Album album = (Album) intent.getSerializableExtra("albumInfo");
        assertEquals("1001", album.tvQid);
        assertEquals("2002", album.qpId);
    }

    @Test
    public void theServiceListensForPhonesOnTheNetwork() throws Exception {
        // a device's settings: no multiscreen.host (the tests point it at this machine)
        String host = System.clearProperty("multiscreen.host");
        try {
            new ChildModeInitTask().run();
            shadowOf(Looper.getMainLooper()).idle();
            // The bound socket is read by reflection from the static field "server";
            // isAnyLocalAddress is true only for the wildcard address, such as 0.0.0.0.
            Field server = CoreServiceHelper.class.getDeclaredField("server");
            server.setAccessible(true);
            assertTrue("bound to " + ((ServerSocket) server.get(null)).getInetAddress(),
                    ((ServerSocket) server.get(null)).getInetAddress().isAnyLocalAddress());
        } finally {
            // clearProperty returns null when the property was unset, so it is put back only when
            // it had a value.
            if (host != null) {
                System.setProperty("multiscreen.host", host);
            }
        }
    }
}
