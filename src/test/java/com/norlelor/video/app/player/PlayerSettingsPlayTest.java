/*
 * Drives the player settings screen and then two plays of the same video, to check that the stored
 * choices reach the player. The settings activity is clicked first. Then play sends the open-play
 * broadcast, catches the activity it starts and builds it until its player reports playing, and
 * PlayerScreenTest.player reaches the GalaPlayer inside that page. The same settings activity
 * stays alive across both plays, so the second click changes only the skip choice and the next
 * play reads it.
 */
package com.norlelor.video.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.setting.QPlayerSettingsActivity;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The choices of the player settings screen change the next play: it plays in the
 * chosen definition (720p) over the whole surface (full screen), and after the episode's head
 * (90 s, from its play data) up to its tail while skipping is on, from its start once it is off.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsPlayTest {

    @Test
    public void settingsScreenChoicesChangeTheNextPlay() throws Exception {
        // The server must be up before any play, since the player fetches the episode's play data,
        // with its 90 s head and 2580 s tail, from it.
        ApiStandInServer.startLocal();
        QPlayerSettingsActivity settings = Robolectric.buildActivity(QPlayerSettingsActivity.class).setup().get();
        settings.findViewById(R.id.epg_stream_720p).performClick();
        settings.findViewById(R.id.epg_full_screen).performClick();
        // All three clicks happen before play is called, because the choices are read when the
        // next play starts and not by a player already running.
        settings.findViewById(R.id.epg_setting_jump).performClick();

        ActivityController<PlayerActivity> page = play("2103");
        GalaPlayer player = PlayerScreenTest.player(page.get());
        assertEquals("720p", 4, player.getVideo().getCurrentBitStream().getDefinition());
        VideoSurfaceView surface = ((IVideoOverlay) player.getPlayerUi()).getVideoSurfaceView();
        assertEquals(VideoSurfaceView.RATIO_FULL_SCREEN, surface.getVideoRatio());
        // The 10 s window after the 90 s head leaves room for the time spent waiting for isPlaying
        // inside play.
        assertTrue(player.getPosition() >= 90000 && player.getPosition() < 100000);
        // it completes at its tail (2580 s), before the end of its 2700 s
        ShadowLooper.idleMainLooper(2500, TimeUnit.SECONDS);
        assertEquals(2580000, player.getPosition());
        assertFalse(player.isPlaying());
        // The first page is torn down before the second play, so the position read next belongs to
        // the new player only.
        page.pause().stop().destroy();

        settings.findViewById(R.id.epg_setting_no_jump).performClick();
        // With skipping off, the new play starts near 0, under 10 s instead of at 90 s.
        assertTrue(PlayerScreenTest.player(play("2103").get()).getPosition() < 10000);
    }

    /** Another app asks to play a video (the open-play broadcast), as from a phone or launcher. */
    private static ActivityController<PlayerActivity> play(String videoId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.norlelor.video.action.ACTION_PLAYVIDEO").putExtra("videoId", videoId));
        // A one-slot array lets the lambda keep the Intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        assertTrue(Waits.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        ActivityController<PlayerActivity> page = Robolectric.buildActivity(PlayerActivity.class, started[0]).setup();
        // player(...) is null until the page has built its player, so it is checked before
        // isPlaying is called.
        assertTrue(Waits.until(() -> PlayerScreenTest.player(page.get()) != null && PlayerScreenTest.player(page.get()).isPlaying()));
        return page;
    }
}
