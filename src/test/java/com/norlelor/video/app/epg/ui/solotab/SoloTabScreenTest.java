/*
 * Drives the solo tab screen end to end under Robolectric. The launcher call only records a start
 * intent on the application's shadow, and the test builds the activity from that intent. It then
 * checks the title view and polls the card engine's page until models arrive from the local API
 * server. setUp must run the EPG and player inits before the server starts, and tearDown stops the
 * server after each test.
 */
package com.norlelor.video.app.epg.ui.solotab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.player.PlayerApplication;
import com.norlelor.video.lib.share.uikit2.page.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The solo tab screen: SoloTabLauncher opens a page on it, which shows the tab's name and
 * hands the page from the page API to its card engine. The EPG and player inits that the host
 * runs at start come first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class SoloTabScreenTest {
    /**
     * One server per test, created in setUp and stopped in tearDown.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // the EPG and player inits, as the host's application binder runs them
        new GalaApplication().init(RuntimeEnvironment.getApplication());
        new PlayerApplication().initModules();
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageOpensWithItsCardsFromTheApi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // launch starts nothing by itself here: the intent waits on the application's shadow until
        // getNextStartedActivity reads it, and the activity exists only after buildActivity.
        SoloTabLauncher.launch(app, "101", "Movies", "tab", "home");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SoloTabActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the launcher's intent,
        // so the extras given to launch reach the screen.
        SoloTabActivity activity = Robolectric.buildActivity(SoloTabActivity.class, started).setup().get();
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.epg_q_solotab_channel_name_txt)).getText().toString());

        Page page = activity.getUikitEngine().getPage();
        // Models arrive asynchronously. Each round sleeps 50 ms for background work, then idles
        // the main looper to deliver posted results, for up to 20 s (about 400 rounds). If the
        // deadline passes with no models, get(0) below throws rather than failing with the
        // assertion message.
        long end = System.currentTimeMillis() + 20000;
        while (page.getModels().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the page's cards reach the card engine", "Recommended", page.getModels().get(0).getCards().get(0).getTitle());
    }
}
