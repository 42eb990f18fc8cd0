package com.norlelor.video.app.epg.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Keys;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.app.epg.home.widget.tabhost.TabView;
import com.norlelor.video.app.epg.home.widget.tabmanager.TabManagerActivity;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 16 from the home's setting cards: the tab manager sorts the home's tabs, and the home shows
 * the new order after a return; the general settings change, stay, and are read where the app
 * reads them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SettingCardsTest {
    private ApiStandInServer server;
    private ActivityController<HomeActivity> home;
    private ActivityController<? extends Activity> screen;
    private ActivityController<PlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeStart.pastStartScreen(home);
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.pause().stop().destroy();
        }
        home.pause().stop().destroy();
        server.stop();
    }

    /** The screen that the "Series" tab's settings card of the title opens, shown with its window focused. */
    private <T extends Activity> T openCard(String title, Class<T> screen) throws Exception {
        TabBarHost bar = (TabBarHost) home.get().findViewById(R.id.epg_tab_bar);
        assertTrue(Waits.until(() -> bar.getTabCount() == 5));
        for (int i = 0; i < 5 && !homeTabs(bar).get(Math.max(0, bar.getFocusChildIndex())).equals("Series"); i++) {
            Keys.press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        ViewGroup page = (ViewGroup) home.get().findViewById(R.id.epg_page);
        HomeStart.card(page, title).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(title + " opened nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controller.windowFocusChanged(true);
        this.screen = controller;
        return controller.get();
    }


    private static List<String> homeTabs(TabBarHost bar) {
        List<TabModel> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            tabs.add((TabModel) bar.getChildViewAt(i).getTag(TabView.TAB_VIEW_DATA));
        }
        return titles(tabs);
    }

    private static List<String> titles(List<TabModel> tabs) {
        List<String> titles = new ArrayList<>();
        for (TabModel tab : tabs) {
            titles.add(tab.getTitle());
        }
        return titles;
    }

    @Test
    public void tabManagerMovesATabAndTheHomeShowsItsPlace() throws Exception {
        Activity manager = openCard("Home tabs", TabManagerActivity.class);
        ViewGroup row = (ViewGroup) manager.findViewById(R.id.epg_tab_manager_row);
        assertTrue(Waits.until(() -> row.getChildCount() == 5));
        // OK on the locked "Home" picks nothing up; right goes to "Movies", OK picks it up, right
        // moves it past "Series", and a further right finds only locked tabs.
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_RIGHT);
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_RIGHT);
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_RIGHT);
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        screen.pause().stop();
        // The home started again after the tabs' fetch shows the new order.
        List<String> sorted = Arrays.asList("Home", "Series", "Movies", "Kids", "AI Watch");
        assertTrue(Waits.until(() -> titles(EventBus.getDefault().getStickyEvent(TabEvent.class).getTabModels()).equals(sorted)));
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        TabBarHost bar = (TabBarHost) home.get().findViewById(R.id.epg_tab_bar);
        assertTrue(homeTabs(bar).toString(), Waits.until(() -> homeTabs(bar).equals(sorted)));

        // Back in the tab manager, "Movies" moves back left: the fetched tabs are as given again.
        screen.restart().resume();
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_LEFT);
        Keys.press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        screen.pause().stop();
        List<String> given = Arrays.asList("Home", "Movies", "Series", "Kids", "AI Watch");
        assertTrue(Waits.until(() -> titles(EventBus.getDefault().getStickyEvent(TabEvent.class).getTabModels()).equals(given)));
    }

    @Test
    public void generalSettingsChangeStayAndAreRead() throws Exception {
        Activity settings = openCard("General", CommonSettingActivity.class);
        ViewGroup list = (ViewGroup) settings.findViewById(R.id.epg_common_setting_list);
        for (int i = 0; i < 3; i++) {
            Keys.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
            Keys.press(settings, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        List<String> changed = Arrays.asList("Start with the TV: Open", "Skip opening and ending: Close",
                "Picture size: Scale options force fullscreen");
        Activity again = openCard("General", CommonSettingActivity.class);
        ViewGroup shown = (ViewGroup) again.findViewById(R.id.epg_common_setting_list);
        for (int i = 0; i < 3; i++) {
            assertEquals(changed.get(i), ((TextView) shown.getChildAt(i + 1)).getText().toString());
        }

        home.get().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(home.get().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(home.get().getApplication()).getNextStartedActivity();
        assertNotNull("auto start is on: the boot starts the home", started);

        // Another app plays an episode with a 90 s head: from its start, over the whole screen.
        home.get().sendBroadcast(new Intent("com.norlelor.video.action.ACTION_PLAYVIDEO").putExtra("videoId", "2103"));
        Intent[] play = new Intent[1];
        assertTrue(Waits.until(() -> (play[0] = shadowOf(home.get()).getNextStartedActivity()) != null));
        player = Robolectric.buildActivity(PlayerActivity.class, play[0]).setup();
        PlayerActivity page = player.get();
        assertTrue(Waits.until(() -> player(page) != null && player(page).isPlaying()));
        assertTrue(String.valueOf(player(page).getPosition()), player(page).getPosition() < 10000);
        assertEquals(VideoSurfaceView.RATIO_FULL_SCREEN, ((IVideoOverlay) player(page).getPlayerUi()).getVideoSurfaceView().getVideoRatio());
    }

    private static GalaPlayer player(PlayerActivity page) {
        try {
            return (GalaPlayer) HomeStart.field(page, "player");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
