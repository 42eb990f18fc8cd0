package com.norlelor.video.app.epg.home.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.testutil.Keys;
import com.norlelor.testutil.StandInData;
import com.norlelor.testutil.Waits;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.action.ActionManager;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.LoginCallback;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Kids tab's "Child mode" card and the reminder's suggestion each switch the home to
 * child mode, which shows the kids' page; Up past its top asks for a mode, each worded; Back there
 * asks whether to leave: "Normal mode" goes back to the normal home after its confirmation, Exit
 * closes the app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ChildModeTest {
    private static final String[] KIDS = {"Little Bear", "Star Bus", "Child mode"};
    private ApiStandInServer server;

    private static class LoginResult implements LoginCallback {
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onSuccess(UserInfoBean userInfoBean) {
            done.countDown();
        }

        @Override
        public void onFail(ApiException e) {
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        // A home that an earlier test left open may still hold the home's action queue.
        ActionManager.getInstance().unregister("tag_home_activity");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> titles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        ViewGroup page = (ViewGroup) home.findViewById(R.id.epg_page);
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StandardItemView) {
                titles.add(String.valueOf(page.getChildAt(i).getContentDescription()));
            }
        }
        return titles;
    }

    /** Waits for the page's titles, then for the loading guide's two seconds when in child mode. */
    private static void waitForCards(HomeActivity home, String... cards) throws Exception {
        List<String> expected = Arrays.asList(cards);
        assertTrue(titles(home).toString(), Waits.until(() -> expected.equals(titles(home))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Right three times from the tabs: the Kids tab, whose page also holds the "Child mode" card.
     * Its click brings HomeActivity up again, in child mode, with the kids' page.
     */
    private static void openChildModeFromKidsTab(ActivityController<HomeActivity> controller, String... cards) throws Exception {
        HomeActivity home = controller.get();
        TabBarHost tabs = (TabBarHost) home.findViewById(R.id.epg_tab_bar);
        assertTrue(Waits.until(() -> tabs.getTabCount() == 5 && tabs.hasFocus()));
        for (int i = 0; i < 3; i++) {
            Keys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        waitForCards(home, cards);
        ViewGroup page = (ViewGroup) home.findViewById(R.id.epg_page);
        for (int i = 0; i < page.getChildCount(); i++) {
            if ("Child mode".equals(String.valueOf(page.getChildAt(i).getContentDescription()))) {
                page.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeModeManager.CHILD_TYPE, next.getStringExtra("home_target_type"));
        controller.newIntent(next);
        assertEquals(HomeModeManager.CHILD_TYPE, HomeModeManager.getInstance().getProxyType());
        waitForCards(home, cards);
    }

    /** A logged-in user's start: the start screen's second, then the first start's login guide, left with "Not now". */
    private static ActivityController<HomeActivity> startLoggedIn() throws Exception {
        LoginResult login = new LoginResult();
        ServiceManager.getUserService().login("13800000000", "", "1234", login);
        assertTrue("login did not end", login.done.await(20, TimeUnit.SECONDS));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowDialog.getLatestDialog().findViewById(R.id.check_out).performClick();
        controller.windowFocusChanged(true);
        return controller;
    }

    /** Back until a new dialog shows: the first Back may only bring the focus to the top card. */
    private static Dialog askToLeave(HomeActivity home) {
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 2 && ShadowDialog.getLatestDialog() == before; i++) {
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void childModeCardOpensChildModeWhoseBackDialogLeadsBackToTheNormalHome() throws Exception {
        ActivityController<HomeActivity> controller = startLoggedIn();
        HomeActivity home = controller.get();
        openChildModeFromKidsTab(controller, KIDS);

        // Up past the top row asks for a mode: each mode's button and tip have their words, apart;
        // choosing the focused "Child mode" keeps it
        String pick = PickModeDialog.class.getName();
        for (int i = 0; i < 6 && home.getFragmentManager().findFragmentByTag(pick) == null; i++) {
            // Robolectric's activity keeps a current focus of its own: it gets the window's, as on Android
            shadowOf(home).setCurrentFocus(home.getWindow().getDecorView().findFocus());
            Keys.press(home, KeyEvent.KEYCODE_DPAD_UP);
        }
        Dialog modes = ((PickModeDialog) home.getFragmentManager().findFragmentByTag(pick)).getDialog();
        int[] parts = {R.id.tv_title, R.id.tv_left_mode, R.id.tv_left_tips, R.id.tv_right_mode, R.id.tv_right_tips};
        String[] words = {"Choose a mode", "Normal mode", "All programs", "Child mode", "Programs for children"};
        Rect[] places = new Rect[parts.length];
        for (int i = 0; i < parts.length; i++) {
            TextView part = (TextView) modes.findViewById(parts[i]);
            assertEquals(words[i], part.getText().toString());
            assertTrue(part.getGlobalVisibleRect(places[i] = new Rect()));
            for (int j = 0; j < i; j++) {
                assertFalse(words[i] + " on " + words[j], Rect.intersects(places[i], places[j]));
            }
        }
        assertEquals(R.id.tv_right_mode, modes.getCurrentFocus().getId());
        // the current mode's mark shows, the other's not
        assertTrue(modes.findViewById(R.id.iv_right_selected_icon).isShown());
        assertFalse(modes.findViewById(R.id.iv_left_selected_icon).isShown());
        modes.getCurrentFocus().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(modes.isShowing());
        assertEquals(HomeModeManager.CHILD_TYPE, HomeModeManager.getInstance().getProxyType());

        Dialog dialog = askToLeave(home);
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.epg_exit_app_exit)).getText().toString());
        assertEquals("Stay", ((TextView) dialog.findViewById(R.id.epg_exit_app_cancel)).getText().toString());
        dialog.findViewById(R.id.ll_epg_switch_normal_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.epg_quit_child_mode_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeModeManager.NORMAL_TYPE, HomeModeManager.getInstance().getProxyType());
        waitForCards(home, "River Town", "Spring Garden");
    }

    @Test
    public void reminderSwitchesToChildModeWhoseBackDialogExits() throws Exception {
        server.stop();
        server = StandInData.start("api/children/mode.json", "{\"code\":\"0\",\"suggestAction\":1}");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The start screen's second and its login guide ("Not now"), then the reminder's three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowDialog.getLatestDialog().findViewById(R.id.check_out).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String tag = SwitchModeDialog.class.getName();
        // Homes that earlier tests left open get the same answer and may show theirs first: closed.
        assertTrue(Waits.until(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.getOwnerActivity() != home) {
                    shown.dismiss();
                }
            }
            return home.getFragmentManager().findFragmentByTag(tag) != null;
        }));
        SwitchModeDialog reminder = (SwitchModeDialog) home.getFragmentManager().findFragmentByTag(tag);
        reminder.getDialog().findViewById(R.id.epg_switch_mode_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeModeManager.CHILD_TYPE, HomeModeManager.getInstance().getProxyType());
        waitForCards(home, KIDS);

        askToLeave(home).findViewById(R.id.epg_exit_app_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backFromALowerRowOfTheChildPageBringsTheFocusToItsFirstCard() throws Exception {
        // The Kids page with three more cards of one item each below its row: taller than the screen
        String kids = new String(Files.readAllBytes(Paths.get(ApiStandInServer.DEFAULT_DATA_DIR, "api/page/render@pageId=115.json")),
                StandardCharsets.UTF_8);
        String[] names = {"Little Bear", "Star Bus", "Child mode", "Moon Boat", "Sun Kite", "Rain Frog"};
        StringBuilder cards = new StringBuilder();
        for (int i = 3; i < names.length; i++) {
            cards.append(String.format(",{\"id\":%d,\"name\":\"Kids\",\"type\":103,\"layout_id\":1,\"rows\":[{\"items\":[{\"id\":%d,"
                    + "\"type\":201,\"w\":260,\"h\":360,\"data_type\":\"epg\",\"data\":{\"qipuId\":%d,\"albumId\":%d,\"type\":1,"
                    + "\"chnId\":15,\"name\":\"%s\"},\"style\":\"standard\",\"show\":[{\"id\":\"ID_IMAGE\","
                    + "\"value\":\"http://127.0.0.1/pic/2102.jpg\"},{\"id\":\"ID_TITLE\",\"text\":\"%s\"},{\"id\":\"ID_LIVE\"}]}]}]}",
                    13 + i, 130 + i, 3001 + i, 3001 + i, names[i], names[i]));
        }
        server.stop();
        server = StandInData.start("api/page/render@pageId=115.json", kids.substring(0, kids.lastIndexOf("]}}}")) + cards + "]}}}");
        // The card opens child mode for a user who is logged in
        ActivityController<HomeActivity> controller = startLoggedIn();
        HomeActivity home = controller.get();
        openChildModeFromKidsTab(controller, names);

        // Down to the last row scrolls the page; Back brings the focus to its first card
        View childPage = home.findViewById(R.id.epg_page);
        for (int i = 0; i < 4; i++) {
            Keys.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(childPage.getScrollY() > 0);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Little Bear", String.valueOf(home.getWindow().getDecorView().findFocus().getContentDescription()));
    }
}
