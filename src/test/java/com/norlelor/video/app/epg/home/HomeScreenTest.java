package com.norlelor.video.app.epg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.norlelor.testutil.Waits;
import com.norlelor.video.app.epg.ui.imsg.dialog.BaseMsgDialog;
import com.norlelor.video.lib.share.ifimpl.imsg.DbManager;
import com.norlelor.video.lib.share.ifimpl.imsg.IMsgReceiver;
import org.robolectric.RuntimeEnvironment;
import com.norlelor.video.lib.share.bus.DataBus;
import com.norlelor.video.lib.share.bus.IDataBus;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Keys;
import com.norlelor.testutil.StandInData;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.childmode.ChildModeActivityProxy;
import com.norlelor.video.app.epg.home.data.cache.ChannelCache;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.lib.share.uikit2.view.SettingItemView;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Through the program's start: HomeActivity builds the normal home, whose tabs come from
 * the tab info API (stand-in server); "child_type" in a new intent switches to child mode; Back on
 * the tabs opens the exit dialog. On the home, a message pushed to the app's receiver while
 * the home is shown pops up in the message dialog, with its View and Close buttons, and is kept; a
 * broken message is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeScreenTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        HomeStart.busHandsOnToMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The tab bar once it shows the stand-in's five tabs (the last test's may show first). */
    private static TabBarHost waitForTabs(Activity activity) throws InterruptedException {
        TabBarHost tabs = (TabBarHost) activity.findViewById(com.norlelor.video.app.epg.R.id.epg_tab_bar);
        for (int i = 0; i < 100 && (tabs == null || tabs.getTabCount() != 5); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tabs = (TabBarHost) activity.findViewById(com.norlelor.video.app.epg.R.id.epg_tab_bar);
        }
        return tabs;
    }

    @Test
    public void homeShowsTabsFromApiAndBackOpensExitDialog() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TabBarHost tabs = waitForTabs(controller.get());
        assertNotNull(tabs);
        assertEquals(5, tabs.getTabCount());
        // "Home" is the focus tab of the data and is selected first.
        assertEquals(0, tabs.getCurrentIndex());

        tabs.getChildViewAt(0).requestFocus();
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The titles of the page's cards, in order. */
    private static List<String> cardTitles(ViewGroup page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StandardItemView) {
                titles.add(String.valueOf(page.getChildAt(i).getContentDescription()));
            }
        }
        return titles;
    }

    /** How many of the page's cards show their picture. */
    private static int pictures(ViewGroup page) {
        int n = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StandardItemView
                    && ((StandardItemView) page.getChildAt(i)).getCuteImage("ID_IMAGE").getDrawable() instanceof BitmapDrawable) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachTabShowsItsOwnCardsAndTheChosenOneStaysAfterComingBack() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitForTabs(home);
        HomeStart.pastStartScreen(controller);
        ViewGroup page = (ViewGroup) home.findViewById(com.norlelor.video.app.epg.R.id.epg_page);
        // The page of "Home" (page 101) holds one card (its header, then its two items, each bound to its title).
        List<String> first = Arrays.asList("River Town", "Spring Garden");
        assertTrue(cardTitles(page).toString(), Waits.until(() -> cardTitles(page).equals(first)));
        // D-pad right twice from "Home": "Movies" (page 102), then "Series" (page 103), each with its own cards.
        Keys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        List<String> movies = Arrays.asList("Spring Garden", "Star Racer", "Word Garden");
        assertTrue(cardTitles(page).toString(), Waits.until(() -> cardTitles(page).equals(movies)));
        Keys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        List<String> series = Arrays.asList("River Town 1", "River Town 2");
        assertTrue(cardTitles(page).toString(), Waits.until(() -> cardTitles(page).equals(series)));
        // and the episodes' pictures from the API stand-in
        assertTrue(Waits.until(() -> pictures(page) == 2));

        // Leaving the home and coming back fetches the tabs again; "Series" stays chosen.
        Object lastFetch = EventBus.getDefault().getStickyEvent(TabEvent.class);
        controller.pause().stop();
        controller.restart().resume();
        assertTrue(Waits.until(() -> EventBus.getDefault().getStickyEvent(TabEvent.class) != lastFetch));
        Waits.settle(100);
        TabBarHost tabs = (TabBarHost) home.findViewById(com.norlelor.video.app.epg.R.id.epg_tab_bar);
        assertEquals(2, tabs.getCurrentIndex());
        assertEquals(series, cardTitles(page));
        // The home's data tasks also fill the channel list that the browse pages read.
        for (int i = 0; i < 100 && ChannelCache.getInstance().getChannel(1) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Movies", ChannelCache.getInstance().getChannel(1).name);
    }

    /** A tab whose page answers 404 shows its own empty page, never the last tab's cards. */
    @Test
    public void aTabWhosePageFailsShowsNoOtherTabsCards() throws Exception {
        server.stop();
        server = StandInData.start("api/tabinfo.json", "{\"code\":\"0\",\"data\":[{\"tconts\":["
                + "{\"id\":101,\"name\":\"Home\",\"value\":\"101\",\"isFocusTab\":1},"
                + "{\"id\":102,\"chnId\":1,\"name\":\"Movies\",\"value\":\"102\"},"
                + "{\"id\":304,\"name\":\"News\",\"value\":\"304\"},"
                + "{\"id\":103,\"chnId\":2,\"name\":\"Series\",\"value\":\"103\"}]}]}");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TabBarHost tabs = (TabBarHost) home.findViewById(com.norlelor.video.app.epg.R.id.epg_tab_bar);
        assertTrue(Waits.until(() -> tabs.getTabCount() == 4));
        HomeStart.pastStartScreen(controller);
        ViewGroup page = (ViewGroup) home.findViewById(com.norlelor.video.app.epg.R.id.epg_page);
        Keys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        List<String> movies = Arrays.asList("Spring Garden", "Star Racer", "Word Garden");
        assertTrue(cardTitles(page).toString(), Waits.until(() -> cardTitles(page).equals(movies)));
        // "News" (page 304, which the stand-in answers with 404)
        Keys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(cardTitles(page).toString(), Waits.until(() -> page.getChildCount() == 0));
        Keys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(cardTitles(page).toString(), Waits.until(() -> cardTitles(page).equals(Arrays.asList("River Town 1", "River Town 2"))));
        Keys.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        Keys.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(cardTitles(page).toString(), Waits.until(() -> cardTitles(page).equals(movies)));
        controller.pause().stop().destroy();
    }

    /** The "Series" tab's page holds a settings card whose upgrade entry (type 227) shows. */
    @Test
    public void upgradeSettingCardShows() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TabBarHost tabs = waitForTabs(controller.get());
        tabs.getChildViewAt(2).requestFocus();
        ViewGroup page = (ViewGroup) controller.get().findViewById(com.norlelor.video.app.epg.R.id.epg_page);
        // The "Home" page, which may show first, holds a settings card too (the user centre's).
        SettingItemView upgrade = null;
        for (int i = 0; i < 100 && upgrade == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < page.getChildCount(); j++) {
                if (page.getChildAt(j) instanceof SettingItemView && "Upgrade".equals(page.getChildAt(j).getContentDescription())) {
                    upgrade = (SettingItemView) page.getChildAt(j);
                }
            }
        }
        assertNotNull("the upgrade entry shows", upgrade);
    }

    /** A click on a home card sends that card item's click pingback, and logs no failure. */
    @Test
    public void cardClicksSendTheirClickPingbacks() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForTabs(controller.get());
        ViewGroup page = (ViewGroup) controller.get().findViewById(com.norlelor.video.app.epg.R.id.epg_page);
        for (int i = 0; i < 100 && page.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StandardItemView) {
                page.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        List<String> clicks = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("PingBack")) {
            if (log.msg.contains("&t=20&")) {
                clicks.add(log.msg.replaceAll(".*&(r=\\d+)&.*&(rpage=[^&]*)&(rseat=\\d+).*", "$1 $2 $3"));
            }
        }
        assertEquals(Arrays.asList("r=2001 rpage=tab_Home rseat=1", "r=1001 rpage=tab_Home rseat=2"), clicks);
        assertTrue(ShadowLog.getLogsForTag("/actionpolicy/CardActionPolicy").stream().noneMatch(log -> log.type == android.util.Log.ERROR));
    }

    @Test
    public void childTypeIntentSwitchesToChildMode() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForTabs(controller.get());
        controller.newIntent(new Intent().putExtra("home_target_type", HomeModeManager.CHILD_TYPE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeModeManager.CHILD_TYPE, HomeModeManager.getInstance().getProxyType());
        View page = controller.get().findViewById(com.norlelor.video.app.epg.R.id.fl_record);
        assertNotNull("the child mode layout is shown", page);
    }

    private static BaseMsgDialog shownMessageDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BaseMsgDialog && dialog.isShowing()) {
                return (BaseMsgDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void pushedMessagePopsUpOnTheHome() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Waits.settle(1500);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(IMsgReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(IMsgReceiver.EXTRA_MESSAGE, "{\"msg_id\":"));
        app.sendBroadcast(new Intent(IMsgReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(IMsgReceiver.EXTRA_MESSAGE, "{\"msg_id\":81,\"msg_type\":0,\"msg_title\":\"Maintenance tonight\",\"localTime\":1}"));
        Waits.until(() -> shownMessageDialog() != null);
        BaseMsgDialog dialog = shownMessageDialog();
        assertNotNull("no message dialog on the home", dialog);
        assertEquals("Maintenance tonight", ((TextView) dialog.findViewById(com.norlelor.video.app.epg.R.id.epg_msg_dialog_text)).getText().toString());
        assertEquals("View", ((TextView) dialog.findViewById(com.norlelor.video.app.epg.R.id.epg_msg_dialog_button_click)).getText().toString());
        assertEquals("Close", ((TextView) dialog.findViewById(com.norlelor.video.app.epg.R.id.epg_msg_dialog_button_cancel)).getText().toString());
        assertEquals(1, DbManager.getInstance().query().size());
    }

    /** View on a pushed message's dialog sends the dialog's click pingback. */
    @Test
    public void viewOnAPushedMessageSendsTheDialogsClickPingback() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Waits.settle(1500);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(IMsgReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(IMsgReceiver.EXTRA_MESSAGE, "{\"msg_id\":81,\"msg_type\":0,\"msg_title\":\"Maintenance tonight\",\"localTime\":1}"));
        Waits.until(() -> shownMessageDialog() != null);
        shownMessageDialog().findViewById(com.norlelor.video.app.epg.R.id.epg_msg_dialog_button_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no click pingback of the message dialog", ShadowLog.getLogsForTag("PingBack").stream()
                .anyMatch(log -> log.msg.contains("&t=20&rpage=msg_dialog&") && log.msg.contains("&msgid=81&")));
    }

    /** The value of a query slot in the last request sent to the path, or null before one. */
    private String sent(String path, String slot) {
        String value = null;
        for (String request : server.requests()) {
            if (request.startsWith(path + "?")) {
                value = request.replaceAll(".*[?&]" + slot + "=([^&]*).*", "$1");
            }
        }
        return value;
    }

    /** The home's page request and the new-device check carry the device's one anonymous id, the same on the next start. */
    @Test
    public void homeRequestsCarryTheDevicesAnonymousIdTheSameOnTheNextStart() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Waits.until(() -> sent("/api/page/render", "u") != null && sent("/api/isNewDev", "devNo") != null));
        String id = sent("/api/isNewDev", "devNo");
        assertFalse(id.isEmpty());
        assertEquals(id, sent("/api/page/render", "deviceId"));
        assertEquals(id, sent("/api/page/render", "u"));
        // the next start: the app's start again (HostApp), then the home's page request again
        server.requests().clear();
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Waits.until(() -> sent("/api/page/render", "u") != null));
        assertEquals(id, sent("/api/page/render", "deviceId"));
        assertEquals(id, sent("/api/page/render", "u"));
    }

    /** A start whose stored promotion text is the one the configs answer still ends their request for the bars. */
    @Test
    public void theConfigRequestFinishesWhenItsPromotionTextIsUnchanged() throws Exception {
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "tv_confs", "houyi_person_promotion_text", "Welcome back");
        List<String> finished = new CopyOnWriteArrayList<>();
        DataBus.getInstance().register("dynamic_request_finished", new IDataBus.Observer<String>() {
            @Override
            public void update(String data) {
                finished.add(data);
            }
        });
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Waits.until(() -> !finished.isEmpty()));
    }
}
