/*
 * Drives a full play request end to end under Robolectric. setUp starts a local API server and
 * launches the player feature. play builds preload parameters from one episode album and asks the
 * feature's factory for a player. The tests then wait on the player's state. Events from the
 * player's event listener are appended in order to the shared events list, which the tests read
 * once Waits.until returns. Each test gets a fresh server, which tearDown stops, and releases its
 * player before it ends.
 */
package com.norlelor.video.player.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.SdkMediaPlayerNative;
import com.norlelor.testutil.Waits;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.player.utils.PlayerProfileCreator;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.IVideoPlayerFactory;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.overlay.Overlay;
import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;
import com.norlelor.video.player.lib.data.provider.PlayerHistorySource;
import com.norlelor.video.playerfeature.PlayerFeatureImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The video player: the player feature is launched, its factory (lib.PlayerFactory) makes a
 * GalaVideoPlayer for a play request, which loads the play data from the API and plays the video
 * through the SDK's player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {
    /**
     * Started before each test and stopped after it, so no two tests share a server.
     */
    private ApiStandInServer server;
    /**
     * The event listener appends here in arrival order, and the first test relies on that order to
     * check that prepared came before anything else.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(context);
        // Started before the feature launches, so the play data the player asks for is answered
        // locally.
        server = ApiStandInServer.startLocal();
        // The feature waits for the SDK's init, which answers on the main looper.
        Thread launch = new Thread(() -> PlayerFeatureImpl.getInstance().launchPlayer(context,
                new PlayerProfileCreator().createProfile(), 100));
        launch.start();
        // The launch thread blocks until the SDK's init answers on the main looper, and
        // Robolectric runs that looper only when it is idled. A plain join would never return, so
        // this loop idles the looper and checks the thread every 10 ms.
        while (launch.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            launch.join(10);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a common-source play request for one VIP-marked episode of album 2001 and hands it to
     * the feature's factory. Only the tv id varies, so each test picks its episode by id alone.
     */
    private GalaPlayer play(String tvId) {
        Album album = new Album();
        album.type = 1;
        album.isSeries = 1;
        album.qpId = "2001";
        album.tvQid = tvId;
        album.name = "River Town";
        album.vipInfo = new VipInfo();
        album.vipInfo.isVip = 1;
        Bundle request = new Bundle();
        request.putSerializable("videoType", SourceType.COMMON);
        request.putSerializable("albumInfo", album);
        // One listener-ignoring overlay fills all three overlay slots below.
        Overlay overlay = listener -> { };
        PreloadParams params = new PreloadParams.Builder()
                .put(1000, RuntimeEnvironment.getApplication())
                .put(1002, new PlayerHistorySource())
                .put(1008, overlay)
                .put(1009, overlay)
                .put(1010, overlay)
                .put(1012, request)
                .put(1013, new PlayerEventListener() {
                    @Override
                    public void onPrepared() {
                        events.add("prepared");
                    }

                    @Override
                    public void onVideoStarted(IVideo video) {
                        events.add("started " + video.getTvId());
                    }

                    @Override
                    public boolean onError(IVideo video, ISdkError error) {
                        events.add("error " + video.getTvId());
                        return true;
                    }
                })
                .put(1014, ScreenMode.FULLSCREEN)
                .put(1015, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .put(1017, 1.0f)
                .build();
        // The status provider is cast to the factory interface, so the call fails with
        // ClassCastException if the launched feature's provider does not implement it.
        return ((IVideoPlayerFactory) PlayerFeatureImpl.getInstance().getStatusProvider()).createVideoPlayer(params);
    }

    @Test
    public void aPlayRequestLoadsTheVideoAndPlaysIt() throws Exception {
        // The request names the album River Town, so the River Town 2 checked below shows the name
        // came from the loaded play data and not from the request.
        GalaPlayer player = play("2102");
        assertTrue(player instanceof GalaVideoPlayer);
        assertTrue("the player plays", Waits.until(player::isPlaying));
        IVideo video = player.getVideo();
        assertNotNull(video);
        assertEquals("2102", video.getTvId());
        assertEquals("River Town 2", video.getAlbum().name);
        assertTrue(Waits.until(() -> events.contains("started 2102")));
        // Reading index 0 only after started 2102 has arrived ensures the event list is not empty
        // and that prepared was the very first event.
        assertEquals("prepared", events.get(0));
        // no user has paid: the VIP episode (45 minutes) plays its preview only
        assertTrue(Waits.until(() -> player.getDuration() == SdkMediaPlayerNative.PREVIEW_MS));
        // After release the player must report not playing at once, with no wait.
        player.releasePlayer();
        assertTrue(!player.isPlaying());
    }

    @Test
    public void anOfflineEpisodeReachesThePageAsAnErrorAndNothingPlays() throws Exception {
        // The server answers tv id 999 with an error, so the test expects an error event for 999
        // and a player that never started.
        GalaPlayer player = play("999");
        assertTrue(Waits.until(() -> events.contains("error 999")));
        assertTrue(!player.isPlaying());
        player.releasePlayer();
    }
}
