/*
 * Starts the multi-screen service in setUp, then drives a SettingsScreen built by Robolectric. It
 * does so by sending HTTP requests to the port CoreServiceHelper reports, as a phone would. Each
 * request is answered "ok" and its key reaches the screen through the main looper, so every test
 * idles that looper before checking whether the screen finished or counted the key. A paused
 * screen must not get the key.
 */
package com.norlelor.video.lib.share.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.CoreServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A screen built on QMultiScreenActivity (as the settings, login, all-view and web screens are) is
 * controlled from a phone: the phone's keys, sent to the TV's push server, reach the screen while
 * it is in front, and QBaseActivity hands them to the screen's key handling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiScreenActivityTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // what the app's start does before any screen shows
        AppRuntimeEnv.get().init(app);
        // a service that an earlier app start in this JVM left running is stopped first
        MultiScreenManager.getInstance().init().stop();
        MultiScreenManager.getInstance().stopService();
        MultiScreenManager.getInstance().init().start(app, "TV", "", app.getPackageName(), null);
    }

    /**
     * Stops both the manager and its service so the next test's setUp starts from nothing running.
     */
    @After
    public void tearDown() {
        MultiScreenManager.getInstance().stop();
        MultiScreenManager.getInstance().stopService();
    }

    /**
     * Sends a GET to the local service and returns the whole body. The \A delimiter matches only
     * at the start of input, so one next() reads everything, and an empty body gives "". The
     * connection is disconnected in finally even when reading throws.
     */
    private static String phoneSends(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + CoreServiceHelper.getPort() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void phoneBackClosesTheScreenInFront() throws Exception {
        ActivityController<SettingsScreen> screen = Robolectric.buildActivity(SettingsScreen.class).setup();
        assertEquals("ok", phoneSends("/control?type=back"));
        ShadowLooper.idleMainLooper();
        // SettingsScreen does not take Back, so the key goes on to super.handleKeyEvent and the
        // screen ends up finishing.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void screenHandlesItsOwnKeysFirst() throws Exception {
        ActivityController<SettingsScreen> screen = Robolectric.buildActivity(SettingsScreen.class).setup();
        assertEquals("ok", phoneSends("/control?type=menu"));
        ShadowLooper.idleMainLooper();
        // One menu request is counted twice by handleKeyEvent. Both are consumed here, so the
        // screen stays open.
        assertEquals(2, screen.get().menuKeys);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void pausedScreenGetsNoPhoneKeys() throws Exception {
        ActivityController<SettingsScreen> screen = Robolectric.buildActivity(SettingsScreen.class).setup();
        // Paused, the screen is no longer in front: the request is still answered ok, but Back
        // never reaches it.
        screen.pause();
        assertEquals("ok", phoneSends("/control?type=back"));
        ShadowLooper.idleMainLooper();
        assertFalse(screen.get().isFinishing());
    }

    /** A screen like the settings screen: it keeps the keys it handles itself. */
    public static class SettingsScreen extends QMultiScreenActivity {
        int menuKeys;

        @Override
        public boolean handleKeyEvent(android.view.KeyEvent event) {
            // Returning true marks menu as handled. Every other key goes to QMultiScreenActivity's
            // handling, which is how Back finishes the screen.
            if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_MENU) {
                menuKeys++;
                return true;
            }
            return super.handleKeyEvent(event);
        }
    }
}
