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
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 15, the album list screen: AlbumLauncher opens a channel on it, the channel's tags are on
 * the left and its albums from the album list API in the grid; when the API cannot be reached the
 * screen says so. The EPG init that the host runs at
 * start (GalaApplication) runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class AlbumScreenTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        new GalaApplication().init(RuntimeEnvironment.getApplication());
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
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, started).setup().get();
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.epg_album_title)).getText().toString());
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.epg_album_tag_list);
        assertEquals("Movies", ((TextView) tags.getChildAt(0)).getText().toString());

        GridView grid = (GridView) activity.findViewById(R.id.epg_album_grid);
        long end = System.currentTimeMillis() + 20000;
        while (grid.getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("albums shown", grid.getCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 700, 400);
        assertEquals("Spring Garden", ((TextView) grid.getChildAt(0)).getText().toString());
    }

    @Test
    public void unreachableApiShowsTheFailure() throws Exception {
        server.stop();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("album_page", "channel").putExtra("channel_id", 2);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.epg_album_status);
        String failed = app.getString(R.string.epg_album_failed);
        long end = System.currentTimeMillis() + 20000;
        while (!failed.equals(status.getText().toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, status.getText().toString());
        assertEquals(0, ((GridView) activity.findViewById(R.id.epg_album_grid)).getCount());
    }
}
