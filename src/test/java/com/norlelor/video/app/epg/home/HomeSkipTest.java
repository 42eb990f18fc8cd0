/*
 * Opens the home, then a WebCommonActivity on top of it, and calls the page's "Android" JavaScript
 * interface directly with "skip_home" and a channel id. The intent that the page then starts is
 * fed back to the same home through newIntent. The tab bar's current index and the channel id of
 * the chosen tab show whether the home moved to that channel's tab. No script runs: the bridge
 * object is taken from the shadow of the WebView inside IGaLaWebView.
 */
package com.norlelor.video.app.epg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.app.epg.home.widget.tabhost.TabView;
import com.norlelor.video.app.epg.web.WebCommonActivity;
import com.norlelor.video.app.epg.web.core.callback.H5SkipCallback;
import com.norlelor.video.app.epg.web.widget.IGaLaWebView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A web page over the home sends "skip_home" with a channel id; the home comes
 * back (onNewIntent) at that channel's tab, and an unknown channel leaves the tab as it is.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeSkipTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
        // The mode singleton is reset so that a child mode left by another test does not change
        // this home's layout.
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the page's script does: window.Android.handleMessageToNative("skip_home", ...). */
    private static Intent skipHome(Activity page, String chnId) {
        // The WebView holding the bridge is the first child of the IGaLaWebView.
        WebView webView = (WebView) ((IGaLaWebView) page.findViewById(com.norlelor.video.app.epg.R.id.epg_webview)).getChildAt(0);
        // getJavascriptInterface returns the object that the page registered under the name
        // "Android".
        H5SkipCallback bridge = (H5SkipCallback) shadowOf(webView).getJavascriptInterface("Android");
        // chnId is inserted unquoted, so "2" becomes the JSON number in {"chnId":2}.
        bridge.handleMessageToNative("skip_home", "{\"chnId\":" + chnId + "}");
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the oldest activity intent the page started and removes it, or null when the
        // page started none.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void skipHomeMessageShowsTheChannelsTab() throws Exception {
        // An earlier home of this run may have left its tabs as the sticky event: wait for this home's own fetch.
        Object earlierFetch = EventBus.getDefault().getStickyEvent(TabEvent.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TabBarHost tabs = (TabBarHost) home.get().findViewById(com.norlelor.video.app.epg.R.id.epg_tab_bar);
        // Both conditions are required: tabs exist, and the sticky TabEvent is a new object from
        // this home's own fetch.
        assertTrue(Waits.until(() -> tabs.getTabCount() > 0 && EventBus.getDefault().getStickyEvent(TabEvent.class) != earlierFetch));
        assertEquals(5, tabs.getTabCount());
        assertEquals(0, tabs.getCurrentIndex());

        WebIntentModel model = new WebIntentModel();
        model.pageUrl = "http://127.0.0.1:1/page.html";
        Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), WebCommonActivity.class).putExtra("intent_model", model);
        Activity page = Robolectric.buildActivity(WebCommonActivity.class, pageIntent).setup().get();

        // "Series" is the tab of channel 2 in the tab data.
        Intent back = skipHome(page, "2");
        assertNotNull("home not started", back);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // The intent goes to the existing home, as onNewIntent, rather than to a newly built
        // activity.
        home.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentIndex());
        // The tag data of the chosen tab carries channel 2, which confirms the tab was picked by
        // channel id.
        assertEquals(2, ((TabModel) tabs.getCurrentChild().getTag(TabView.TAB_VIEW_DATA)).getChannelId());

        // No tab has channel 99, so the index stays at 2 from the previous skip.
        home.newIntent(skipHome(page, "99"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentIndex());
    }
}
