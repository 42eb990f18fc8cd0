/*
 * Checks the path from a web page into the player. The web entry starts WebCommonActivity, and the
 * test builds it and reaches the JavaScript interface the page gets under the name Android. It
 * calls the interface's play jump with a JSON string and reads the intent the activity starts.
 * setUp first runs the EPG and player inits the host runs before any screen.
 */
package com.norlelor.video.app.epg.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.web.core.callback.H5InsideJumpCallback;
import com.norlelor.video.app.epg.web.widget.IGaLaWebView;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.PlayerApplication;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web page opened by the web entry asks, through its JavaScript bridge, to play a video
 * inside the app; the page router starts the player with that video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class WebJumpTest {

    @Before
    public void setUp() {
        new GalaApplication().init(RuntimeEnvironment.getApplication());
        new PlayerApplication().initModules();
    }

    @Test
    public void pageAsksToPlayAVideoAndThePlayerStarts() {
        Application app = RuntimeEnvironment.getApplication();
        WebIntentParams params = new WebIntentParams();
        params.pageUrl = "http://127.0.0.1:1/page.html";
        // startWebPage only records the intent on the application's shadow; the activity is built
        // from it on the next lines.
        ServiceManager.getWebEntry().startWebPage(app, params);
        Intent page = shadowOf(app).getNextStartedActivity();
        WebCommonActivity activity = Robolectric.buildActivity(WebCommonActivity.class, page).setup().get();
        // Idled so work posted during setup has run before the web view is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The WebView is the first child of the view found under epg_webview.
        WebView webView = (WebView) ((IGaLaWebView) activity.findViewById(R.id.epg_webview)).getChildAt(0);
        H5InsideJumpCallback bridge = (H5InsideJumpCallback) shadowOf(webView).getJavascriptInterface("Android");
        // Called directly on the Java object, as the page's script would call it. The id is
        // expected back as the album's tvQid and the name as the from extra.
        bridge.insideJumpToPlayPage("{\"play_page_type\":\"0\",\"id\":\"1001\",\"name\":\"web_jump\"}");
        // The start is read only after idling, in case the jump posts it to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the web activity's shadow, since that activity starts the player.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertNotNull("player not started", player);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1001", ((Album) player.getSerializableExtra("albumInfo")).tvQid);
        assertEquals("web_jump", player.getStringExtra("from"));
    }
}
