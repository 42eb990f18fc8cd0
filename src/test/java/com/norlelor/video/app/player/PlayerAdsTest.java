/*
 * Serves ad JSON and generated pictures from a LocalHttpServer and points AdsClient at it through
 * a system property before the player page opens, so the player's ad request goes to this server.
 * Pictures are told apart only by width: shownPicture returns the intrinsic width of the drawable
 * in the first shown ImageView, so 42, 43 and 44 identify the corner, pause and gif pictures. find
 * walks the decor view depth-first by type. tearDown clears the property and closes the server, so
 * the next test starts with no ad server set.
 */
package com.norlelor.video.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.player.albumdetail.AlbumDetailActivity;
import com.norlelor.video.player.ui.ad.CountDownView;
import com.norlelor.video.player.ui.ad.AdCornerOverlay;
import com.norlelor.video.player.ui.ad.AdPauseOverlay;
import com.norlelor.video.player.ui.ad.PasterAdOverlay;
import com.norvabex.ads.AdsClient;

import pl.droidsonroids.gif.GifImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The player's ads in the player page, as the ad server (ad.url) serves them for the
 * video: the front ad shows with its countdown and the video then starts by itself; the corner
 * ad shows over the full-screen video, the gif ad's panel is laid out, the pause ad shows at a
 * pause; the front ad's countdown counts down each second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class PlayerAdsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final LocalHttpServer server = new LocalHttpServer();

    /**
     * The constructor has to declare Exception because the server field's initialiser runs inside
     * it.
     */
    public PlayerAdsTest() throws Exception {
    }

    @After
    public void tearDown() {
        System.clearProperty(AdsClient.AD_URL_SETTING);
        server.close();
    }

    /**
     * A black picture 20 px high of the given width, encoded by ImageIO in the given format.
     */
    private static byte[] picture(int width, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    @Test
    public void frontCornerGifAndPauseAdsOfThePlayedVideo() throws Exception {
        server.serve("/c.png", picture(42, "png"));
        server.serve("/p.png", picture(43, "png"));
        server.serve("/g.gif", picture(44, "gif"));
        // One front ad of 3 s, a corner ad with c.png, a pause ad with p.png, and a gif ad with
        // its size and screen scales, each typed by its type field.
        server.serve("/ad/player", ("{\"ads\":[{\"id\":1,\"type\":1,\"duration\":3},{\"id\":3,\"type\":3,\"duration\":60,\"imageUrl\":\"" + server.url("/c.png")
                + "\"},{\"id\":4,\"type\":4,\"duration\":0,\"imageUrl\":\"" + server.url("/p.png")
                + "\"},{\"id\":5,\"type\":5,\"duration\":60,\"width\":44,\"height\":20,\"xScale\":0.7,\"yScale\":0.1,"
                + "\"maxWidthScale\":0.2,\"maxHeightScale\":0.2,\"imageUrl\":\"" + server.url("/g.gif") + "\"}]}").getBytes("UTF-8"));
        // The property is set before the page is opened, so the page's ad request uses it.
        System.setProperty(AdsClient.AD_URL_SETTING, server.url("/ad"));
        ApiStandInServer.startLocal();
        PlayerActivity page = PlayerScreenTest.playerPage("1001");
        View root = page.getWindow().getDecorView();

        assertTrue("front ad", Waits.until(() -> find(root, PasterAdOverlay.class) != null
                && find(root, PasterAdOverlay.class).isShown()));
        // The shown front ad must be the one with id 1, and the video waits while it shows.
        assertEquals(1, find(root, PasterAdOverlay.class).getAdItem().getId());
        assertFalse(PlayerScreenTest.player(page).isPlaying());
        // 4 s of main-looper time covers the front ad's 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue("the video starts by itself", Waits.until(() -> PlayerScreenTest.player(page).isPlaying()));
        // playerPage sets tvQid to the album id, so the request carries tvid=1001.
        assertEquals("tvid=1001", server.lastQuery("/ad/player"));

        // 42 is c.png's width, so only the corner ad's own picture passes.
        assertTrue("corner ad", Waits.until(() -> shownPicture(find(root, AdCornerOverlay.class)) == 42));
        // the gif ad's panel is laid out for it; the gif itself needs the gif library's native decoder
        assertNotNull("gif ad", find(root, GifImageView.class));
        // The pause is called on the player directly, not through a key.
        PlayerScreenTest.player(page).pause();
        assertTrue("pause ad", Waits.until(() -> shownPicture(find(root, AdPauseOverlay.class)) == 43));
    }

    /**
     * From the program's start (the home's card, its detail page and Play), the video's 4-second
     * front ad counts its seconds down as the clock runs, also after a stray key, and the video
     * then starts.
     */
    @Test
    public void theFrontAdCountsItsSecondsDownThenTheVideoStarts() throws Exception {
        // The ad server is set after the home and detail page are built and before Play, so only
        // the player's request goes to it.
        ApiStandInServer.startLocal();
        AlbumDetailActivity detail = PlayerScreenTest.detailFromHome("Spring Garden");
        server.serve("/ad/player", "{\"ads\":[{\"id\":2,\"type\":1,\"duration\":4}]}".getBytes("UTF-8"));
        System.setProperty(AdsClient.AD_URL_SETTING, server.url("/ad"));
        PlayerActivity page = PlayerScreenTest.play(detail);
        View root = page.getWindow().getDecorView();
        // The countdown view is awaited both present and shown, since it appears after the page's
        // setup.
        assertTrue(Waits.until(() -> find(root, CountDownView.class) != null && find(root, CountDownView.class).isShown()));
        assertEquals("4", find(root, CountDownView.class).getText().toString());
        // A stray UP key during the ad must not reset the countdown or start the video.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        // Each second of main-looper time takes one off the count: 4, 3, 2, 1.
        for (String left : new String[]{"3", "2", "1"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, find(root, CountDownView.class).getText().toString());
            assertFalse(PlayerScreenTest.player(page).isPlaying());
        }
        // The fourth second ends the ad: the video starts and the countdown is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the video starts", Waits.until(() -> PlayerScreenTest.player(page).isPlaying()));
        assertFalse(find(root, CountDownView.class).isShown());
    }

    private static <T> T find(View v, Class<T> type) {
        // The root itself can match, not only its children.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The width of the picture a shown image view of the overlay draws, 0 when none. */
    private static int shownPicture(View v) {
        // A hidden view, or one with no drawable, adds 0 and the search goes on.
        if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null) {
            return ((ImageView) v).getDrawable().getIntrinsicWidth();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            int w = shownPicture(((ViewGroup) v).getChildAt(i));
            if (w > 0) {
                return w;
            }
        }
        return 0;
    }
}
