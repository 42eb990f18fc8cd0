/*
 * Opens the home, focuses the second tab and clicks app cards on its page, then follows each card
 * to the store's detail page. On that page it records every text the state line shows while the
 * download runs. downloadFrom handles one card from the click to its final state and checks the
 * details the page loaded. The test then checks the recorded states and compares the saved APK's
 * bytes with the file the server sent.
 */
package com.norlelor.video.app.epg.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.appstore.detail.ui.AppStoreDetailActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * From the home: the "Movies" tab's app cards open the store's detail page, which shows the
 * app's details from the store API (stand-in, per app id); its button downloads the APK from the
 * store's address with progress and hands it to the install step (which SDK 35 refuses), or shows
 * the failure of an address that answers 404.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStoreDownloadTest {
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

    /**
     * Polls the home page's children until one has the title as its content description, since
     * cards come from the API after the page is built. If several match, the last one wins, and
     * null comes back if none shows before the wait ends.
     */
    private static View card(Activity home, String title) throws InterruptedException {
        ViewGroup page = (ViewGroup) home.findViewById(R.id.epg_page);
        View[] found = new View[1];
        Waits.until(() -> {
            for (int i = 0; i < page.getChildCount(); i++) {
                if (title.equals(String.valueOf(page.getChildAt(i).getContentDescription()))) {
                    found[0] = page.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the card and opens the detail page its click starts; returns the state texts shown. */
    private static List<String> downloadFrom(Activity home, String name, String info, String desc) throws Exception {
        card(home, name).performClick();
        // The click may start other activities first, and those are drained until the detail
        // page's intent is found.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !AppStoreDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        AppStoreDetailActivity detail = Robolectric.buildActivity(AppStoreDetailActivity.class, next).setup().get();
        TextView titleView = (TextView) detail.findViewById(R.id.epg_screen_title);
        // The details come from the store API after the page is built, so the test waits for the
        // title before comparing the other texts.
        assertTrue(Waits.until(() -> name.equals(titleView.getText().toString())));
        assertEquals(info, ((TextView) detail.findViewById(R.id.eapps_detail_info)).getText().toString());
        assertEquals(desc, ((TextView) detail.findViewById(R.id.eapps_detail_desc)).getText().toString());
        TextView state = (TextView) detail.findViewById(R.id.epg_screen_text);
        // The first entry is the state before the click, and the watcher then appends each new
        // text in order, so the list holds the full history.
        List<String> states = new ArrayList<>();
        states.add(state.getText().toString());
        state.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                states.add(s.toString());
            }
        });
        detail.findViewById(R.id.eapps_detail_button).performClick();
        // Both end states, Install failed and Download failed, end with "failed", so one wait
        // serves either card. The wait's result is not checked here because the caller asserts on
        // the last state.
        Waits.until(() -> states.get(states.size() - 1).endsWith("failed"));
        return states;
    }

    @Test
    public void appCardsShowStoreDetailsAndDownloadUpToTheInstall() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabBarHost tabs = (TabBarHost) home.findViewById(R.id.epg_tab_bar);
        // Waits for the three tabs to load, then focuses the second tab's view so its page of app
        // cards is shown.
        Waits.until(() -> tabs.getTabCount() == 3);
        tabs.getChildViewAt(1).requestFocus();

        List<String> states = downloadFrom(home, "Star Racer", "Version 1.2.0 · 0.5KB", "Race a small ship through three star fields.");
        assertEquals("Not installed", states.get(0));
        assertEquals("Downloading 0%", states.get(1));
        // The number of progress steps between 0% and 100% is not fixed, so only the first,
        // second-to-last and last states are compared.
        assertEquals("Downloading 100%", states.get(states.size() - 2));
        // ApkManager reaches the platform's hidden install method, which SDK 35 lacks
        assertEquals("Install failed", states.get(states.size() - 1));
        byte[] served = Files.readAllBytes(new File(ApiStandInServer.DEFAULT_DATA_DIR, "apk/7001.apk").toPath());
        // Exactly one APK must be in files/download, and it must match the served file byte for
        // byte.
        File[] downloaded = new File(home.getFilesDir(), "download").listFiles((dir, n) -> n.endsWith(".apk"));
        assertEquals(1, downloaded.length);
        assertArrayEquals(served, Files.readAllBytes(downloaded[0].toPath()));

        // the second app's address answers 404
        states = downloadFrom(home, "Word Garden", "Version 2.4.1 · 3.1MB", "Grow a garden one word at a time.");
        assertEquals("Download failed", states.get(states.size() - 1));
    }
}
