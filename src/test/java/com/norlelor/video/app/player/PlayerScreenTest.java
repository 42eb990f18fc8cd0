/*
 * Tests the path from a detail request to a playing video, and holds the helpers the other player
 * tests share. playerPage opens PlayerActivity straight from a play request, detailFromHome goes
 * through the home and its card, play clicks Play on a detail page, and player reads the private
 * player field. Each helper builds the next activity from the intent its predecessor recorded,
 * because Robolectric records started activities and does not launch them. play waits until the
 * player exists; playerPage returns right after setup.
 */
package com.norlelor.video.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Waits;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.playback.PlaybackLauncher;
import com.norlelor.video.app.player.albumdetail.AlbumDetailActivity;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * After the app's start (HostApp, where PlayerApplication registers the player's component
 * provider), a detail request of the app (PlaybackLauncher) opens AlbumDetailActivity, which loads
 * the album's episode list from the API (FetchDetailEpisodeJob through the player's data
 * provider); its play button sends the play request that opens PlayerActivity, where the player
 * generator makes the player once the player feature is loaded, and the player plays the episode.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Test
    public void aDetailRequestShowsTheEpisodesAndItsPlayButtonPlaysTheEpisode() throws Exception {
        ApiStandInServer.startLocal();
        Application app = RuntimeEnvironment.getApplication();
        Album album = new Album();
        album.qpId = "2001";
        album.tvQid = "2101";
        album.name = "River Town";
        album.tvCount = 3;
        album.tvsets = 3;
        // Only the ids, name and episode counts are set; the detail page loads the rest from the
        // API.
        PlaybackLauncher.startAlbumDetailPlay(app, album, "test", null, null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        final AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        // The expected text is formatted from the app's resource with 3, and awaited because the
        // episode list loads asynchronously.
        final String threeEpisodes = detail.getString(R.string.detail_episode_count, 3);
        assertTrue("the page shows the episode count", Waits.until(
                () -> findText(detail.getWindow().getDecorView(), threeEpisodes)));

        detail.findViewById(R.id.play_btn).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

        final PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        // Both checks sit in one wait because the player field is set some time after setup.
        assertTrue("the player plays", Waits.until(() -> player(page) != null && player(page).isPlaying()));
        assertEquals("2101", player(page).getVideo().getTvId());
        // the video is drawn on the surface of the player's overlay, in the page
        VideoSurfaceView surface = ((IVideoOverlay) player(page).getPlayerUi()).getVideoSurfaceView();
        assertTrue(isIn(surface, page.getWindow().getDecorView()));
        // A non-empty callback list on the shadow's surface holder means a listener was registered
        // for the video surface.
        assertFalse(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().isEmpty());
    }

    /** The player page of a play request for an album, as the app starts it. */
    static PlayerActivity playerPage(String albumId) {
        Application app = RuntimeEnvironment.getApplication();
        Album album = new Album();
        album.qpId = albumId;
        // tvQid is set to the album id too, so the player's requests carry that id as tvid.
        album.tvQid = albumId;
        PlaybackLauncher.startPlayback(app, album, "test", null, null, null);
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * The detail page a user reaches from the program's start: the home, logged in through its
     * check-in guide, and its card of the title.
     */
    static AlbumDetailActivity detailFromHome(String title) throws Exception {
        // The proxy type is set to normal before HomeActivity is built.
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeStart.loggedIn(home);
        ViewGroup page = (ViewGroup) home.get().findViewById(com.norlelor.video.app.epg.R.id.epg_page);
        HomeStart.card(page, title).performClick();
        // The card's click records the intent on the home activity's shadow, not the
        // application's.
        return Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    /** The player page of the detail page's Play button. */
    static PlayerActivity play(AlbumDetailActivity detail) throws Exception {
        detail.findViewById(R.id.play_btn).performClick();
        // Play records the intent on the detail page's shadow.
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The player field is set asynchronously; callers that need playing wait for it
        // themselves.
        assertTrue(Waits.until(() -> player(page) != null));
        return page;
    }

    static GalaPlayer player(PlayerActivity page) {
        try {
            Field field = PlayerActivity.class.getDeclaredField("player");
            field.setAccessible(true);
            return (GalaPlayer) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean isIn(View view, View root) {
        // The walk stops at the first parent that is not a View, such as the view root, so a view
        // outside root gives false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    private static boolean findText(View view, String text) {
        // Unlike NormalPlayControllerTest's find, visibility is not checked, so hidden text counts
        // as found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
