package com.norlelor.video.app.epg.aiwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Keys;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;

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
 * Job 10 from the home: D-pad onto the look tab ("AI Watch", the last one) slides the AI watch page
 * over the tab's page and starts its play, during which the screen saver stays off; Back twice
 * leaves it, back to the look tab's own page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AIWatchTabTest {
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
    public void theLookTabStartsAiWatch() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TabBarHost tabs = (TabBarHost) home.findViewById(R.id.epg_tab_bar);
        assertTrue(Waits.until(() -> tabs.getTabCount() == 5));
        HomeStart.pastStartScreen(controller);
        View player = home.findViewById(R.id.epg_aiwatch_player_container);
        for (int i = 0; i < 4; i++) {
            Keys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(4, tabs.getCurrentIndex());
        assertEquals(View.VISIBLE, player.getVisibility());
        // After the slide a new user gets the favourite-tag page; Back leaves it and the play starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Keys.press(home, KeyEvent.KEYCODE_BACK);
        assertTrue("the AI watch plays", Waits.until(() -> aiPlayer() != null && aiPlayer().isPlaying()));
        assertEquals("3101", aiPlayer().getVideo().getTvId());
        assertFalse("no screen saver while it plays", ServiceManager.getScreenSaverController().isActive());
        // Back twice leaves it: the tab's page and the tabs come back.
        Keys.press(home, KeyEvent.KEYCODE_BACK);
        Keys.press(home, KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, player.getVisibility());
        ViewGroup page = (ViewGroup) home.findViewById(R.id.epg_page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("River Town 3", String.valueOf(page.getChildAt(page.getChildCount() - 1).getContentDescription()));
        assertTrue(tabs.hasFocus());
        assertTrue("the screen saver waits again", ServiceManager.getScreenSaverController().isActive());
        controller.pause().stop().destroy();
        assertNull("leaving the home releases its player", aiPlayer());
    }

    private static GalaPlayer aiPlayer() {
        try {
            Object controller = HomeStart.field(AIWatchManager.getInstance().getPlayerControl(), "aiWatchController");
            return (GalaPlayer) HomeStart.field(HomeStart.field(HomeStart.field(controller, "viewController"), "panelController"), "player");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
