package com.norlelor.video.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/**
 * Jobs 16 and 9: the choices of the player settings screen change the next play: it plays in the
 * chosen definition (720p) over the whole surface (full screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsPlayTest {

    @Test
    public void settingsScreenChoicesChangeTheNextPlay() throws Exception {
        ApiStandInServer.startLocal();
        QPlayerSettingsActivity settings = Robolectric.buildActivity(QPlayerSettingsActivity.class).setup().get();
        settings.findViewById(R.id.epg_stream_720p).performClick();
        settings.findViewById(R.id.epg_full_screen).performClick();

        PlayerActivity page = PlayerScreenTest.playerPage("1001");
        assertTrue(Waits.until(() -> PlayerScreenTest.player(page) != null && PlayerScreenTest.player(page).isPlaying()));
        GalaPlayer player = PlayerScreenTest.player(page);
        assertEquals("720p", 4, player.getVideo().getCurrentBitStream().getDefinition());
        VideoSurfaceView surface = ((IVideoOverlay) player.getPlayerUi()).getVideoSurfaceView();
        assertEquals(VideoSurfaceView.RATIO_FULL_SCREEN, surface.getVideoRatio());
    }
}
