/*
 * Sends open-play broadcasts to the Robolectric application while a local ApiStandInServer answers
 * the album lookups, then inspects the activity intents that result. sendAndWait broadcasts and
 * polls until an activity start is recorded, so each accepted action is checked on its own intent.
 * A refused broadcast shows as no started activity after a fixed one-second wait. It also leaves a
 * "refused: invalid params" log under the BroadcastManager tag.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.norlelor.testutil.Waits;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.web.WebCommonActivity;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.albumdetail.AlbumDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Open-play for other apps: in the started app, another app's detail broadcast with a video
 * id opens that album's detail page after the device check, its play broadcast plays the video, its
 * web page broadcast opens the web page, which Back leaves; a
 * broadcast without a video id is refused, and an action the app does not take reaches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPlayBroadcastTest {
    /**
     * Every action is this prefix plus a name such as ACTION_DETAIL.
     */
    private static final String ACTION = "com.norlelor.video.action.";

    /**
     * getNextStartedActivity takes the intent off the recorded starts, so a later call sees only
     * later starts. The assignment inside the lambda keeps the intent that ended the wait; started
     * stays null if Waits.until gives up.
     */
    private static Intent sendAndWait(Application app, Intent intent) throws InterruptedException {
        app.sendBroadcast(intent);
        final Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void otherAppsOpenADetailPageAndPlayAVideo() throws Exception {
        ApiStandInServer server = ApiStandInServer.startLocal();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent detail = sendAndWait(app, new Intent(ACTION + "ACTION_DETAIL").putExtra("videoId", "2001"));
            assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The albumInfo extra carries the Album the app got for id 2001 before starting the
            // detail page.
            assertEquals("River Town", ((Album) detail.getSerializableExtra("albumInfo")).name);

            Intent play = sendAndWait(app, new Intent(ACTION + "ACTION_PLAYVIDEO").putExtra("videoId", "1001"));
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("Spring Garden", ((Album) play.getSerializableExtra("albumInfo")).name);

            Intent web = sendAndWait(app, new Intent(ACTION + "ACTION_OPEN_WEBPAGE").putExtra("pageUrl", "http://127.0.0.1/p"));
            assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
            // The started intent is run as a real WebCommonActivity so that Back can be dispatched
            // to it.
            WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, web).setup().get();
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue("back leaves the page opened from outside", page.isFinishing());

            // The first broadcast lacks videoId and is refused. The second's action is not one the
            // app takes, so neither starts an activity.
            app.sendBroadcast(new Intent(ACTION + "ACTION_PLAYVIDEO").putExtra("episode", "2"));
            app.sendBroadcast(new Intent(ACTION + "ACTION_UNKNOWN").putExtra("videoId", "2001"));
            Waits.settle(1000);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(ShadowLog.getLogsForTag("openplay/broadcast/BroadcastManager").stream()
                    .anyMatch(log -> log.msg.contains("refused: invalid params")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDetailBroadcastWhoseHistoryIsNoNumberIsRefused() throws Exception {
        ApiStandInServer server = ApiStandInServer.startLocal();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Both detail variants carry history "last", which is not a number. Each is therefore
            // refused even with a valid videoId: two refusal lines and no started activity.
            for (String action : new String[]{"ACTION_DETAIL_MESSAGE", "ACTION_DETAIL_SMALLAPK"}) {
                app.sendBroadcast(new Intent(ACTION + action).putExtra("customer", "customer_msg")
                        .putExtra("history", "last").putExtra("videoId", "2001"));
            }
            Waits.settle(1000);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(2, ShadowLog.getLogsForTag("openplay/broadcast/BroadcastManager").stream()
                    .filter(log -> log.msg.contains("refused: invalid params")).count());
        } finally {
            server.stop();
        }
    }
}
