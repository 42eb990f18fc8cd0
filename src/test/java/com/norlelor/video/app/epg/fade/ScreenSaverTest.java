/*
 * Drives the home activity under a paused main looper, so the screen saver's idle timer advances
 * only when the test moves the clock with idle. The test steps that clock against
 * ScreenSaverImpl.IDLE_MILLIS and reads the saver's state through the controller that
 * ServiceManager returns. It covers three cases: a key restarting the wait, a key dismissing the
 * shown saver, and pausing the activity halting the wait.
 */
package com.norlelor.video.app.epg.fade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.testutil.HomeStart;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The app's screen saver over the home: the home sets it going; after its idle time with no key it
 * covers the home, a key on the home restarts the wait, and a key on the saver dismisses it. It
 * waits only while the home is in front.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ScreenSaverTest {
    /**
     * Local API server that the home loads its data from; each test starts its own and stops it
     * afterwards.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        // HomeModeManager is a process-wide singleton, and a test that switched to child mode
        // would otherwise leave it there for this home.
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With LooperMode PAUSED, delayed posts such as the saver's timer fire only when this moves
     * the main looper's clock forward by ms and runs what is due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsOverTheHomeAfterItsIdleTimeAndAKeyDismissesIt() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        HomeStart.pastStartScreen(controller);
        ScreenSaverController saver = ServiceManager.getScreenSaverController();

        idle(ScreenSaverImpl.IDLE_MILLIS - 2000);
        assertFalse(saver.isShowing());
        // a key restarts the wait
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // If the key had not restarted the wait, the clock would now stand 2 × IDLE_MILLIS − 3000
        // ms past the start, which is beyond the idle time whenever IDLE_MILLIS exceeds 3000.
        idle(ScreenSaverImpl.IDLE_MILLIS - 1000);
        assertFalse(saver.isShowing());
        // This brings the time since the key to exactly IDLE_MILLIS, so the saver must show at
        // that boundary.
        idle(1000);
        assertTrue(saver.isShowing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Checked without idling, so the dismissal happens inside the key's dispatch.
        assertFalse(saver.isShowing());

        // not over a home that another page covers; back in front, it waits again
        controller.pause();
        // A full idle time passes while paused, yet nothing shows: the wait runs only while the
        // home is resumed.
        idle(ScreenSaverImpl.IDLE_MILLIS);
        assertFalse(saver.isShowing());
        controller.resume();
        // Resuming starts the wait again, and one full idle time later the saver covers the home.
        idle(ScreenSaverImpl.IDLE_MILLIS);
        assertTrue(saver.isShowing());
    }
}
