/*
 * Runs AlbumActivity through its entry paths against an ApiStandInServer started locally for each
 * test. The paths are AlbumLauncher.startChannel, a hand-built intent, the action router with card
 * data, and the play service for the history page. Intents are taken from the application's
 * started-activity queue and built into activities with Robolectric, since nothing launches them
 * on its own. Data arrives asynchronously, so each check waits before reading the grid, either by
 * sleeping and idling the main looper for up to 20 seconds or through Waits.until. titles reads
 * album names from the adapter, so lists compare without layout, while child views are checked
 * only after an explicit measure and layout.
 */
package com.norlelor.video.app.epg.ui.albumlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.testutil.SignIn;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumLauncher;

import com.alibaba.fastjson.JSON;
import com.norlelor.testutil.Waits;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.uikit2.action.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.ui.albumlist.constant.FootTitles;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The album list screen: AlbumLauncher opens a channel on it, the channel's tags are on
 * the left and its albums from the album list API in the grid; when the API cannot be reached the
 * screen says so; focus on the last row brings the channel's page 2. The cards' routes of a
 * signed-in user open the pages of their kind: a tag's albums, a star's, the favourites, and the
 * play history with the albums the player played. The app starts as the host (HostApp) starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AlbumScreenTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelOpensWithItsAlbumsFromTheApi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Channel channel = new Channel();
        channel.id = "1";
        channel.name = "Movies";
        new AlbumLauncher().startChannel(app, channel, "home");
        // startChannel only queues the intent; the activity is built from it two lines below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, started).setup().get();
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.epg_album_title)).getText().toString());
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.epg_album_tag_list);
        // The first tag shown is the channel's own name.
        assertEquals("Movies", ((TextView) tags.getChildAt(0)).getText().toString());

        GridView grid = (GridView) activity.findViewById(R.id.epg_album_grid);
        // Polls for up to 20 seconds, idling the main looper every 50 ms so the posted result
        // reaches the grid.
        long end = System.currentTimeMillis() + 20000;
        while (grid.getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("albums shown", grid.getCount() > 0);
        // Measured and laid out at 700x400 so the grid creates child views; without this,
        // getChildAt(0) has nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 700, 400);
        assertEquals("Spring Garden", ((TextView) grid.getChildAt(0)).getText().toString());
    }

    @Test
    public void unreachableApiShowsTheFailure() throws Exception {
        // Stopped before the activity is created, so its first request finds nothing listening.
        server.stop();
        Application app = RuntimeEnvironment.getApplication();
        // The page type and channel id are given directly as extras instead of through
        // AlbumLauncher.
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("album_page", "channel").putExtra("channel_id", 2);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.epg_album_status);
        String failed = app.getString(R.string.epg_album_failed);
        long end = System.currentTimeMillis() + 20000;
        // Waits until the status shows the failure string rather than for a fixed time, up to 20
        // seconds.
        while (!failed.equals(status.getText().toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, status.getText().toString());
        // The failure leaves the grid empty.
        assertEquals(0, ((GridView) activity.findViewById(R.id.epg_album_grid)).getCount());
    }

    /**
     * Reads names through getItemAtPosition, which needs no layout; every item must be an
     * AlbumItem or the cast fails.
     */
    private static List<String> titles(GridView grid) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            out.add(((AlbumItem) grid.getItemAtPosition(i)).getAlbum().name);
        }
        return out;
    }

    /**
     * Checks that the intent targets AlbumActivity, creates the activity and blocks until the grid
     * holds at least one album. A null intent fails at getComponent.
     */
    private static AlbumActivity open(Intent started) throws InterruptedException {
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, started).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.epg_album_grid);
        Waits.until(() -> grid.getCount() > 0);
        return activity;
    }

    /** The page a card's route opens, its data given as the card holds it. */
    private static AlbumActivity route(String path, String data) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Action action = new Action();
        action.scheme = "detail";
        action.host = "card";
        action.path = path;
        // Card data is parsed from a JSON string into the object the router takes; a null string
        // is passed on as no data.
        ServiceManager.getActionRouter().launch(app, action, data != null ? JSON.parseObject(data) : null, null);
        return open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cardRoutesOpenTheirPagesKind() throws Exception {
        SignIn.withPhone();

        // The tag route carries the channel and tag ids; the grid must hold that tag's albums in
        // the server's order.
        AlbumActivity tag = route("album/tag_tv", "{\"chnId\":\"1\",\"tagId\":\"thriller\"}");
        assertEquals(Arrays.asList("Night Train", "Cold Harbour"), titles((GridView) tag.findViewById(R.id.epg_album_grid)));

        final AlbumActivity star = route("star", "{\"id\":\"504\",\"name\":\"Mei Lin\"}");
        assertEquals(Arrays.asList("River Town"), titles((GridView) star.findViewById(R.id.epg_album_grid)));
        final TextView starTitle = (TextView) star.findViewById(R.id.epg_album_title);
        // The title is waited for rather than read at once, since a filled grid does not show that
        // the title is already set.
        assertTrue(Waits.until(() -> "Mei Lin".equals(starTitle.getText().toString())));

        // Favourites rely on the sign-in above; no card data is passed.
        AlbumActivity favourites = route("record_favourite/collection", null);
        assertEquals(Arrays.asList("Night Train", "Spring Garden"), titles((GridView) favourites.findViewById(R.id.epg_album_grid)));
    }

    @Test
    public void focusOnTheLastRowBringsPageTwo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Channel channel = new Channel();
        channel.id = "3";
        channel.name = "Documentary";
        new AlbumLauncher().startChannel(app, channel, "home");
        AlbumActivity activity = open(shadowOf(app).getNextStartedActivity());
        final GridView grid = (GridView) activity.findViewById(R.id.epg_album_grid);
        // The first page holds 60 albums.
        assertEquals(60, grid.getCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 700, 400);
        // Selecting item 59, the last of 60, and laying out again puts focus on the last row. That
        // loads page 2 and raises the count from 60 to 62.
        grid.setSelection(59);
        grid.layout(0, 0, 700, 400);
        assertTrue(Waits.until(() -> grid.getCount() == 62));
        // Index 60 is the first item of page 2.
        assertEquals("Documentary 61", titles(grid).get(60));
    }

    /** Plays an album as a card holds it. */
    private static void play(final String albumId, String tvId, String name, String len) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Album album = new Album();
        album.qpId = albumId;
        album.tvQid = tvId;
        album.name = name;
        album.len = len;
        // Only the fields a card gives are filled: album and episode ids, name, length and the
        // source.
        BasePlayParamBuilder builder = new BasePlayParamBuilder();
        builder.mAlbumInfo = album;
        builder.mFrom = "test";
        ServiceManager.getPlayService().startPlay(app, builder);
        Intent play = shadowOf(app).getNextStartedActivity();
        // The player is created from the queued intent. Playing writes a history entry under the
        // album id, which is awaited below.
        ActivityController<PlayerActivity> page = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        assertTrue("not played: " + albumId, Waits.until(() -> ServiceManager.getHistoryCacheManager().getAlbumHistory(albumId) != null));
        // The player is paused, stopped and destroyed before the next play, so only one player is
        // alive at a time.
        page.pause().stop().destroy();
    }

    @Test
    public void historyPageListsTheAlbumsPlayed() throws Exception {
        SignIn.withPhone();
        // Two albums are played in order, and the history lists the later one first.
        play("1001", "1001", "Spring Garden", "5400");
        play("2001", "2101", "River Town", "2700");
        AlbumActivity history = route("record_favourite/record", null);
        assertEquals(Arrays.asList("River Town", "Spring Garden"), titles((GridView) history.findViewById(R.id.epg_album_grid)));
        // The record route uses FootTitles.FOOT_TITLE as its title rather than a channel name.
        assertEquals(FootTitles.FOOT_TITLE, ((TextView) history.findViewById(R.id.epg_album_title)).getText().toString());
    }
}
