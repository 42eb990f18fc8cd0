/*
 * Starts HomeActivity against a local API server and moves to the "Series" tab with key presses to
 * reach its setting cards. It opens the screens those cards start, each with its own
 * ActivityController. The tab order is checked through the sticky TabEvent on the default EventBus
 * and through a rebuilt home. The general settings are checked by reopening them, by a boot
 * broadcast and by a played video. The upgrade card is checked with a download and with an answer
 * that offers no update. The last test drives activity lifecycles in the platform's order and
 * counts bright pixels to check that a card still draws its title.
 */
package com.norlelor.video.app.epg.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.testutil.Dialogs;
import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Keys;
import com.norlelor.testutil.StandInData;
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
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.uikit2.view.SettingItemView;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the home's setting cards: the tab manager sorts the home's tabs, and the home shows
 * the new order after a return; the general settings change, stay, and are read where the app
 * reads them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SettingCardsTest {
    private ApiStandInServer server;
    /**
     * Replaced when a test rebuilds the home. tearDown always tears down whichever controller is
     * current.
     */
    private ActivityController<HomeActivity> home;
    /**
     * The last screen opened through openCard, or built directly. Tests drive its lifecycle
     * through this field.
     */
    private ActivityController<? extends Activity> screen;
    /**
     * Set only by the general-settings test, so tearDown checks it for null.
     */
    private ActivityController<PlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        // The home mode is set before the home is built, so the home starts in normal mode.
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
        // The card must start an activity of the expected class. The screen is then set up and
        // given window focus, and its controller is kept in the screen field. Calling this a
        // second time replaces that field.
        card(title).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(title + " opened nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controller.windowFocusChanged(true);
        this.screen = controller;
        return controller.get();
    }

    /** The "Series" tab's settings card of the title. */
    private View card(String title) throws Exception {
        // Waits for all five tabs, then presses right at most five times until the focused tab is
        // "Series". Math.max keeps a negative focus index, such as -1, reading tab 0 rather than
        // failing.
        TabBarHost bar = (TabBarHost) home.get().findViewById(R.id.epg_tab_bar);
        assertTrue(Waits.until(() -> bar.getTabCount() == 5));
        for (int i = 0; i < 5 && !homeTabs(bar).get(Math.max(0, bar.getFocusChildIndex())).equals("Series"); i++) {
            Keys.press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        ViewGroup page = (ViewGroup) home.get().findViewById(R.id.epg_page);
        return HomeStart.card(page, title);
    }


    private static List<String> homeTabs(TabBarHost bar) {
        List<TabModel> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            // Each tab view carries its TabModel as the TAB_VIEW_DATA tag. That tag is the only
            // source of the titles here.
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
        // The manager is paused and stopped, as it is when the user leaves it, before the new
        // order is awaited.
        screen.pause().stop();
        // The home started again after the tabs' fetch shows the new order.
        List<String> sorted = Arrays.asList("Home", "Series", "Movies", "Kids", "AI Watch");
        // Waits until the sticky TabEvent carries the moved order, with "Movies" now after
        // "Series".
        assertTrue(Waits.until(() -> titles(EventBus.getDefault().getStickyEvent(TabEvent.class).getTabModels()).equals(sorted)));
        home.pause().stop().destroy();
        // A fresh home must read the saved order, not keep the tabs it built before.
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
        // Each round toggles the focused row with OK and then moves down, so the first three
        // settings each change once.
        for (int i = 0; i < 3; i++) {
            Keys.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
            Keys.press(settings, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        List<String> changed = Arrays.asList("Start with the TV: On", "Skip opening and ending: Off",
                "Picture size: Full screen");
        Activity again = openCard("General", CommonSettingActivity.class);
        ViewGroup shown = (ViewGroup) again.findViewById(R.id.epg_common_setting_list);
        for (int i = 0; i < 3; i++) {
            // Rows start at child index 1, because child 0 of the list is not one of the three
            // settings.
            assertEquals(changed.get(i), ((TextView) shown.getChildAt(i + 1)).getText().toString());
        }

        // With auto start on, the boot broadcast must start an activity on the application.
        home.get().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(home.get().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(home.get().getApplication()).getNextStartedActivity();
        assertNotNull("auto start is on: the boot starts the home", started);

        // Another app plays an episode with a 90 s head: from its start, over the whole screen.
        home.get().sendBroadcast(new Intent("com.norlelor.video.action.ACTION_PLAYVIDEO").putExtra("videoId", "2103"));
        // A one-element array lets the lambda store the intent it found.
        Intent[] play = new Intent[1];
        assertTrue(Waits.until(() -> (play[0] = shadowOf(home.get()).getNextStartedActivity()) != null));
        player = Robolectric.buildActivity(PlayerActivity.class, play[0]).setup();
        PlayerActivity page = player.get();
        // The player is read by reflection on each poll, because it may not exist yet when waiting
        // begins.
        assertTrue(Waits.until(() -> player(page) != null && player(page).isPlaying()));
        // Playback starts under 10 s in, so the 90 s head was not skipped.
        assertTrue(String.valueOf(player(page).getPosition()), player(page).getPosition() < 10000);
        // The surface ratio shows that the picture-size setting reached the player.
        assertEquals(VideoSurfaceView.RATIO_FULL_SCREEN, ((IVideoOverlay) player(page).getPlayerUi()).getVideoSurfaceView().getVideoRatio());
    }

    @Test
    public void upgradeCardOffersTheNewVersionAndDownloadsItUpToTheInstall() throws Exception {
        SettingItemView card = (SettingItemView) card("Upgrade");
        // Before the click the card shows no new-version mark.
        assertEquals("", card.getCuteText("ID_DESC_L_T").getText());
        card.performClick();
        List<Dialog> shown = new ArrayList<>();
        // addAll returns true only when it added dialogs, so this waits for at least one dialog
        // over the home.
        assertTrue(Waits.until(() -> shown.addAll(Dialogs.shownOver(home.get()))));
        ConfirmDialog dialog = (ConfirmDialog) shown.get(0);
        assertEquals("Version 8.12.0 is out.\nFaster start and a new search page.", dialog.getContentTextView().getText().toString());

        dialog.getConfirmButton().performClick();
        // ApkManager reaches the platform's hidden install method, which SDK 35 lacks
        assertTrue(Waits.until(() -> "Install failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The served APK and the first .apk in the app's download folder must match byte for byte,
        // which shows the whole file arrived.
        byte[] served = Files.readAllBytes(new File(ApiStandInServer.DEFAULT_DATA_DIR, "apk/7001.apk").toPath());
        File[] downloaded = new File(home.get().getFilesDir(), "download").listFiles((dir, n) -> n.endsWith(".apk"));
        assertArrayEquals(served, Files.readAllBytes(downloaded[0].toPath()));
        // the card's new-version mark
        assertEquals("\u65b0", card.getCuteText("ID_DESC_L_T").getText());
    }

    @Test
    public void upgradeCardWithTheAppsOwnVersionSaysThereIsNone() throws Exception {
        View card = card("Upgrade");
        server.stop();
        // The server is restarted to answer api/upgrade.json with version "8.10", the app's own
        // version, so no update is offered.
        server = StandInData.start("api/upgrade.json", "{\"code\":\"0\",\"version\":\"8.10\",\"upTip\":\"Same\",\"url\":\"http://127.0.0.1/apk/7001.apk\"}");
        card.performClick();
        assertTrue(Waits.until(() -> "You have the latest version.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // Only a toast shows; no dialog is opened over the home.
        assertTrue(Dialogs.shownOver(home.get()).isEmpty());
    }

    /** A card chosen with the keys opens the general settings; Back on the home, it still shows its title. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardComeBackToStillShowsItsTitle() throws Exception {
        View general = card("General");
        // Two downs leave the tab row for the card rows, and the loop then moves right until
        // "General" has focus.
        Keys.press(home.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        Keys.press(home.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 4 && !general.isFocused(); i++) {
            Keys.press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // one right too many at the row's end keeps "General"
        Keys.press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        Keys.press(home.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CommonSettingActivity.class.getName(), intent.getComponent().getClassName());
        // The home pauses before the screen is set up and stops after it, the order the platform
        // uses when one activity covers another.
        home.pause();
        screen = Robolectric.buildActivity(CommonSettingActivity.class, intent).setup().windowFocusChanged(true);
        home.stop();
        Keys.press(screen.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(screen.get().isFinishing());
        // The return runs in the same order reversed: the screen pauses, the home restarts,
        // resumes and regains window focus, and only then is the screen stopped and destroyed.
        screen.pause();
        home.restart().resume().windowFocusChanged(true);
        screen.stop().destroy();
        assertTrue(general.isFocused());
        assertEquals("General", general.getContentDescription());
        // The card must draw light pixels, which means its title is still painted after the
        // return.
        assertTrue(whitePixels(general) > 0);
    }

    /** How many pixels of the view are drawn light: its title's letters (its other parts are dark). */
    private static int whitePixels(View view) {
        // Draws the view into an ARGB bitmap and counts the pixels whose red, green and blue each
        // have their top bit set, so each is at least 128. Example: 0xFFC0C0C0 counts and
        // 0xFF7F7F7F does not. The view must have a non-zero size, or createBitmap throws.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int n = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                n += (shot.getPixel(x, y) & 0x808080) == 0x808080 ? 1 : 0;
            }
        }
        return n;
    }

    private static GalaPlayer player(PlayerActivity page) {
        try {
            // Reads the activity's "player" field. A reflective failure becomes an AssertionError,
            // so the lambdas that call this need not handle checked exceptions.
            return (GalaPlayer) HomeStart.field(page, "player");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
