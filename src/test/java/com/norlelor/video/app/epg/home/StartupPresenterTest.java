/*
 * Drives HomeActivity through its start screen under Robolectric's paused looper, where the
 * main-thread clock moves only when the test idles it, so each timed step is crossed exactly with
 * idleFor. The first test checks three things: the welcome view takes key events while the home is
 * built beneath it, the login guide follows and is left with "Not now", and a second launch shows
 * no guide. The second test points the ads client at the local server and follows the served ad to
 * its end.
 */
package com.norlelor.video.app.epg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.widget.guidelogin.GuideLoginDialog;
import com.norvabex.ads.AdsClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start screen: the home opens under the welcome picture, which holds the keys; with no
 * start-screen ad nor operate image it leaves after its one second, and the first launch's login
 * guide follows, that once only; an ad the ad server serves is shown for its duration first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartupPresenterTest {
    /**
     * Started before each test and stopped after it, so no test sees another test's server.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        // The proxy type sits on a process-wide singleton that other tests switch to child mode,
        // so each test here resets it to NORMAL_TYPE before the home is built.
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
    }

    @After
    public void tearDown() {
        // Only the ad test sets this property; clearing it keeps later tests in the same JVM on
        // the no-ad path.
        System.clearProperty(AdsClient.AD_URL_SETTING);
        server.stop();
    }

    @Test
    public void welcomeHoldsKeysThenGivesWayToTheLoginGuide() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(home.findViewById(R.id.epg_welcome_default));
        assertNotNull("the home is built behind it", home.findViewById(R.id.epg_tab_bar));
        // True means the key was consumed while the welcome was up, so the D-pad press did not
        // reach the home behind it.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));

        // Exactly the welcome's one second of virtual time. With no ad URL set, this timeout is
        // what removes the welcome view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(home.findViewById(R.id.epg_welcome_default));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideLoginDialog && guide.isShowing());
        // Its two buttons show side by side with their words; D-pad right leads from one to the other.
        Button checkIn = guide.findViewById(R.id.check_in);
        Button checkOut = guide.findViewById(R.id.check_out);
        assertEquals("Log in", checkIn.getText().toString());
        assertEquals("Not now", checkOut.getText().toString());
        // A width above zero shows the layout ran, and the second button's left at or past the
        // first's right shows they sit side by side, in that order, without overlap.
        assertTrue(checkIn.getWidth() > 0 && checkOut.getLeft() >= checkIn.getRight());
        assertTrue(checkIn.requestFocus());
        assertSame(checkOut, checkIn.focusSearch(View.FOCUS_RIGHT));
        checkOut.requestFocus();
        // DOWN and UP are both sent because the button's click fires on the release of
        // DPAD_CENTER; the idle then lets the dismissal run.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());

        // The guide is shown once: the next launch's start screen simply ends.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(again.findViewById(R.id.epg_welcome_default));
        // The latest dialog is still the first launch's guide, so the second launch showed no
        // dialog.
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theServedStartScreenAdShowsForItsDurationThenTheHomeFollows() throws Exception {
        System.setProperty(AdsClient.AD_URL_SETTING, server.getBaseUrl() + "/ad");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This is the welcome view's parent. The ad view appears inside its child at index 1.
        ViewGroup welcome = (ViewGroup) home.findViewById(R.id.epg_welcome_default).getParent();

        // The ad is fetched off the main thread; the clock stands still meanwhile, so the
        // one-second no-ad fallback cannot run first.
        ImageView ad = null;
        // Up to 100 rounds of 50 ms real sleep, about five seconds, give the background fetch time
        // to finish. Each idle runs whatever the fetch posted back, and the loop stops once the
        // container at index 1 has a first child.
        for (int i = 0; i < 100 && ad == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (welcome.getChildAt(1) instanceof ViewGroup && ((ViewGroup) welcome.getChildAt(1)).getChildCount() > 0) {
                ad = (ImageView) ((ViewGroup) welcome.getChildAt(1)).getChildAt(0);
            }
        }
        assertNotNull("the served start-screen ad is shown", ad);
        // A drawable on the ImageView shows the image was bound, not merely that the view was
        // added.
        assertNotNull(ad.getDrawable());

        // 2900 ms keeps the welcome just short of the ad's three seconds; the next 200 ms, 3100 ms
        // in total, cross that mark and the welcome is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull("the ad stays its 3 seconds", home.findViewById(R.id.epg_welcome_default));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(home.findViewById(R.id.epg_welcome_default));
    }
}
