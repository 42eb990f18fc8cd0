package com.norlelor.video.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.sdk.player.SdkMediaPlayerNative;
import com.norlelor.testutil.StandInData;
import com.norlelor.testutil.Waits;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.playback.PlaybackLauncher;
import com.norlelor.video.app.player.albumdetail.AlbumDetailActivity;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.widget.JustLookView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * The normal play's controller: a series from a card (River Town, three episodes of 45
 * minutes, the second VIP, each in 720P and 1080P) is played from its detail page. The player
 * shows its title and seek bar, OK pauses with the pause panel, RIGHT seeks, MENU lists the
 * episodes and definitions, episode 2 follows episode 1 and plays its VIP preview with the preview
 * tip, then asks to join VIP, and a video that cannot be played shows the error panel, which back
 * leaves and OK retries.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalPlayControllerTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    public void theControllerShowsPausesSeeksAndItsMenuPlaysAnotherEpisodeOrDefinition() throws Exception {
        PlayerActivity page = play(series("2001", "2101"));
        GalaPlayer player = player(page);
        assertEquals("River Town", text(page, R.id.video_name));
        assertTrue(shown(page, R.id.layout_seekbar));
        assertEquals("1080P", text(page, R.id.bitstream));
        // the provider's list is ready on a loader thread; the episode's name reaches the video a
        // moment later, when the main looper delivers the list
        assertTrue(Waits.until(() -> "River Town 1".equals(player.getVideo().getTvName())));

        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPaused());
        assertTrue(shown(page, R.id.img_pause_button) && shown(page, R.id.layout_seekbar));
        assertEquals("River Town 1", text(page, R.id.video_name));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Waits.until(player::isPlaying));
        assertTrue(!shown(page, R.id.img_pause_button));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        int before = player.getPosition();
        // one press moves the seek bar 10 s on from the second it shows
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(Waits.until(() -> player.getPosition() >= before + 9000));

        press(page, KeyEvent.KEYCODE_MENU);
        View menu = page.findViewById(R.id.rl_episode_content);
        assertTrue(menu.isShown());
        for (String item : new String[]{"1", "2", "3", "720P", "1080P"}) {
            assertTrue(item, find(menu, item) != null);
        }
        // the playing episode has the focus: its text reads clearly on the focus's yellow (picture:
        // target/player-menu.png); the chosen definition's text differs from a plain one's
        TextView playing = (TextView) find(menu, "1");
        assertTrue(playing.isFocused() && playing.isSelected());
        View decor = page.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/player-menu.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] at = new int[2];
        playing.getLocationInWindow(at);
        int background = shot.getPixel(at[0] + 8, at[1] + playing.getHeight() / 2);
        float light = Color.luminance(background) + 0.05f;
        float dark = Color.luminance(playing.getCurrentTextColor()) + 0.05f;
        assertTrue(Math.max(light, dark) / Math.min(light, dark) >= 4.5f);
        assertNotEquals(((TextView) find(menu, "720P")).getCurrentTextColor(),
                ((TextView) find(menu, "1080P")).getCurrentTextColor());
        press(page, KeyEvent.KEYCODE_DPAD_DOWN);
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Waits.until(() -> "720P".equals(text(page, R.id.bitstream))));
        assertEquals(4, player.getVideo().getCurrentBitStream().getDefinition());
        assertTrue(!menu.isShown());

        press(page, KeyEvent.KEYCODE_MENU);
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Waits.until(() -> "2103".equals(player.getVideo().getTvId()) && player.isPlaying()));
    }

    @Test
    public void episodeTwoFollowsEpisodeOneAndPlaysItsPreviewWithItsTip() throws Exception {
        PlayerActivity page = play(series("2001", "2101"));
        GalaPlayer player = player(page);
        View decor = page.getWindow().getDecorView();
        String previewTip = page.getString(R.string.tryplay_tip_need_buy);
        assertTrue(find(decor, previewTip) == null);
        ShadowLooper.idleMainLooper(2705, TimeUnit.SECONDS);
        assertTrue(Waits.until(() -> "2102".equals(player.getVideo().getTvId()) && player.isPlaying()));
        assertTrue(Waits.until(() -> player.getDuration() == SdkMediaPlayerNative.PREVIEW_MS));
        assertTrue(Waits.until(() -> find(decor, previewTip) != null));

        // the preview ends: the user is asked to join VIP, and episode 3 does not start
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
        assertTrue(Waits.until(() -> find(decor, page.getString(R.string.open_vip_or_buy)) != null));
        assertEquals("2102", player.getVideo().getTvId());
    }

    @Test
    public void aVideoThatCannotPlayShowsTheErrorPanel() throws Exception {
        Album offline = series("999", "999");
        offline.vipInfo = new VipInfo();
        offline.vipInfo.isVip = 1;
        PlayerActivity page = open(offline);
        assertTrue(Waits.until(() -> find(page.getWindow().getDecorView(), "Playback failed (error E102)") != null));

        // an album whose episode list the server does not have
        PlayerActivity noEpisodes = open(series("2002", "2201"));
        assertTrue(Waits.until(() -> find(noEpisodes.getWindow().getDecorView(),
                "Playback failed (error video_play_episode_list_failed)") != null));
        assertTrue(!player(noEpisodes).isPlaying());
    }

    /**
     * From the home's card of River Town, made VIP, whose video info the API refuses (E305): a
     * D-pad key on the error panel changes nothing, Back leaves the player for the detail page;
     * played again from there, OK on the error plays the video again.
     */
    @Test
    public void backOnTheErrorPanelLeavesThePlayerAndOkRetries() throws Exception {
        String home = new String(Files.readAllBytes(Paths.get(ApiStandInServer.DEFAULT_DATA_DIR,
                "api/page/render@pageId=101.json")), StandardCharsets.UTF_8);
        StandInData.start("api/page/render@pageId=101.json", home.replaceFirst("\"isVip\":0", "\"isVip\":1"),
                "api/epgInfo/2101.json", "{\"code\":\"E305\",\"msg\":\"no rights to the video\"}");
        AlbumDetailActivity detail = PlayerScreenTest.detailFromHome("River Town");
        PlayerActivity page = PlayerScreenTest.play(detail);
        String error = "Playback failed (error E305)";
        assertTrue(Waits.until(() -> find(page.getWindow().getDecorView(), error) != null));
        press(page, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(find(page.getWindow().getDecorView(), error) != null);
        press(page, KeyEvent.KEYCODE_BACK);
        assertTrue("back leaves the player", page.isFinishing());
        assertFalse(detail.isFinishing());

        PlayerActivity again = PlayerScreenTest.play(detail);
        assertTrue(Waits.until(() -> find(again.getWindow().getDecorView(), error) != null));
        press(again, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("OK plays the video again", Waits.until(() -> player(again).isPlaying()));
        assertTrue(find(again.getWindow().getDecorView(), error) == null);
        assertFalse(again.isFinishing());
    }

    /** The menu's just look view built again with another star count shows that many images. */
    @Test
    public void aSecondInitViewOfTheJustLookViewReplacesItsImages() {
        JustLookView view = new JustLookView(RuntimeEnvironment.getApplication());
        view.setImagesCount(2);
        view.initView();
        view.setImagesCount(3);
        view.initView();
        assertEquals(3, view.getChildCount());
    }

    /** The album a card of the series gives: its first episode, length and streams. */
    private static Album series(String albumId, String tvId) {
        Album album = new Album();
        album.qpId = albumId;
        album.tvQid = tvId;
        album.name = "River Town";
        album.type = 1;
        album.isSeries = 1;
        album.chnId = 2;
        album.tvCount = 3;
        album.tvsets = 3;
        album.len = "2700";
        album.stream = "1080P,720p_dolby";
        return album;
    }

    private static PlayerActivity open(Album album) throws Exception {
        ApiStandInServer.startLocal();
        Application app = RuntimeEnvironment.getApplication();
        PlaybackLauncher.startAlbumDetailPlay(app, album, "test", null, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.play_btn).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertTrue(Waits.until(() -> player(page) != null));
        return page;
    }

    private static PlayerActivity play(Album album) throws Exception {
        PlayerActivity page = open(album);
        assertTrue(Waits.until(() -> player(page).isPlaying() && player(page).getVideo().getProvider().isPlaylistReady()));
        return page;
    }

    private static void press(PlayerActivity page, int keyCode) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean shown(PlayerActivity page, int id) {
        return page.findViewById(id).isShown();
    }

    private static String text(PlayerActivity page, int id) {
        View view = page.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static GalaPlayer player(PlayerActivity page) {
        try {
            Field field = PlayerActivity.class.getDeclaredField("player");
            field.setAccessible(true);
            return (GalaPlayer) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
