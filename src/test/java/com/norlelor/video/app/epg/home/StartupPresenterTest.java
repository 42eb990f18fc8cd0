package com.norlelor.video.app.epg.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.widget.guidelogin.GuideLoginDialog;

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
 * Job 11 (start screen): the home opens under the welcome picture, which holds the keys; with no
 * start-screen ad nor operate image it leaves after its one second, and the first launch's login
 * guide follows, that once only.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartupPresenterTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void welcomeHoldsKeysThenGivesWayToTheLoginGuide() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(home.findViewById(R.id.epg_welcome_default));
        assertNotNull("the home is built behind it", home.findViewById(R.id.epg_tab_bar));
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(home.findViewById(R.id.epg_welcome_default));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideLoginDialog && guide.isShowing());
        guide.dismiss();

        // The guide is shown once: the next launch's start screen simply ends.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(again.findViewById(R.id.epg_welcome_default));
        assertSame(guide, ShadowDialog.getLatestDialog());
    }
}
