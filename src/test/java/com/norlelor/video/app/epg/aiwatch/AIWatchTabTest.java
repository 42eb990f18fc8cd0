package com.norlelor.video.app.epg.aiwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * From the home: D-pad onto the look tab ("AI Watch", the last one) slides the AI watch page
 * over the tab's page and starts its play, during which the screen saver stays off; Back twice
 * leaves it, back to the look tab's own page. A new user first gets its favourite-tag page.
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
        toLookTab(controller, tabs);
        View player = home.findViewById(R.id.epg_aiwatch_player_container);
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
        // the look tab's page comes from the API and may still be on its way
        Supplier<String> last = () -> String.valueOf(page.getChildAt(page.getChildCount() - 1).getContentDescription());
        assertTrue(last.get(), Waits.until(() -> "River Town 3".equals(last.get())));
        assertTrue(tabs.hasFocus());
        assertTrue("the screen saver waits again", ServiceManager.getScreenSaverController().isActive());
        controller.pause().stop().destroy();
        assertNull("leaving the home releases its player", aiPlayer());
    }

    /**
     * The favourite-tag page a new user gets on the look tab shows its tips, tags, OK button and
     * exit tip apart, each readable (picture: target/aiwatch-tags.png); Down leads from the tags
     * to OK, and a Left there keeps the focus on it. The picks (Crime, Documentary, Food) go to
     * the API as its selectedTags, and the programs it answers for them play.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTagPageShowsItsTextsAndButtonApartAndItsPicksPlay() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        toLookTab(controller, (TabBarHost) home.findViewById(R.id.epg_tab_bar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/aiwatch-tags.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] parts = {R.id.tag_tips_big, R.id.tag_tips_small, R.id.gridview, R.id.btn_OK, R.id.video_exit_tips};
        String[] texts = {"Pick the kinds you like", "We choose programs from your picks", null, "OK", "Press Back to skip"};
        Rect[] places = new Rect[parts.length];
        for (int i = 0; i < parts.length; i++) {
            View part = home.findViewById(parts[i]);
            places[i] = new Rect();
            assertTrue(part.isShown() && part.getGlobalVisibleRect(places[i]));
            if (texts[i] != null) {
                assertEquals(texts[i], ((TextView) part).getText().toString());
            }
            for (int j = 0; j < i; j++) {
                assertFalse(texts[i] + " on " + texts[j], Rect.intersects(places[i], places[j]));
            }
        }
        // the focus starts on the middle tag, Documentary; Crime is three to its left, Food five to the right of Crime
        int[] keys = {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER};
        for (int key : keys) {
            Keys.press(home, key);
        }
        for (int i = 0; i < 3; i++) {
            Keys.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(R.id.btn_OK, decor.findFocus().getId());
        Keys.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.btn_OK, decor.findFocus().getId());
        Keys.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("the picks' programs play", Waits.until(() -> aiPlayer() != null && aiPlayer().isPlaying()));
        assertEquals("3201", aiPlayer().getVideo().getTvId());
        String asked = server.requests().stream().filter(u -> u.startsWith("/api/watchAsYouLike?")).findFirst().get();
        assertTrue(asked, asked.contains("&selectedTags=5_8_10"));
        String page = server.requests().stream().filter(u -> u.startsWith("/api/page/render?")).findFirst().get();
        assertTrue(asked, !page.contains("deviceId=&") && asked.contains(page.replaceAll(".*[?&](deviceId=[^&]*).*", "$1&")));
        controller.pause().stop().destroy();
    }

    /** Of the home's tabs only the look tab, the last one, is told as the look tab. */
    @Test
    public void onlyTheLookTabIsTheLookTabView() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TabBarHost tabs = (TabBarHost) controller.get().findViewById(R.id.epg_tab_bar);
        assertTrue(Waits.until(() -> tabs.getTabCount() == 5));
        assertFalse(AIWatchViewUtils.getInstance().isLookTabView(tabs.getChildViewAt(0)));
        assertTrue(AIWatchViewUtils.getInstance().isLookTabView(tabs.getChildViewAt(4)));
        controller.pause().stop().destroy();
    }

    /** Past the start screen, D-pad right along the tabs to the look tab, the last one. */
    private static void toLookTab(ActivityController<HomeActivity> controller, TabBarHost tabs) throws Exception {
        assertTrue(Waits.until(() -> tabs.getTabCount() == 5));
        HomeStart.pastStartScreen(controller);
        for (int i = 0; i < 6 && tabs.getCurrentIndex() != 4; i++) {
            Keys.press(controller.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        }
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
