/*
 * Runs the player stack under Robolectric on a 1920x1080 mdpi screen. setUp starts a
 * LocalHttpServer and initialises the SDK. Each test creates a DefaultPlayer through QosCallbacks,
 * puts it on screen in a Display, gives it a TestMedia, and moves playback and ads forward by
 * advancing the main looper's clock. Ads come from the local server, whose address reaches
 * AdsClient through a system property that tearDown clears. The find and findShown helpers walk
 * the view tree to reach the ad overlays and the pictures they show.
 */
package com.norlelor.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;
import com.norlelor.video.player.lib.app.common.CommonDispatcherCenter;
import com.norlelor.video.player.player.DefaultPlayer;
import com.norlelor.video.player.ui.GalaAdView;
import com.norlelor.video.player.ui.VideoViewGroup;
import com.norlelor.video.player.ui.ad.AdCornerOverlay;
import com.norlelor.video.player.ui.ad.AdPauseOverlay;
import com.norlelor.video.player.ui.ad.CountDownView;
import com.norlelor.video.player.ui.ad.PasterAdOverlay;
import com.norvabex.ads.AdsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The player core: the sdk (PlayerSdkImpl, as QosCallbacks finds it) creates the
 * player, which plays a media through the SDK's media player and tells the app's dispatcher each
 * state up to completion; a pause shows the pause ad that the ad server serves for the media, and
 * none for a next media without one, and
 * its front ad shows with its countdown until the movie starts, its corner ad for its seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class PlayerCoreTest {
    /**
     * Created for each test and closed in tearDown. It serves the ad lists and pictures and keeps
     * the query of the last request to each path.
     */
    private LocalHttpServer server;
    /**
     * Collects the state names reported through the dispatcher in order, so they can be compared
     * with the expected sequence.
     */
    private final List<String> states = Collections.synchronizedList(new ArrayList<String>());

    /** The app's display of the video: the surface in its group, in the player's container. */
    static class Display extends VideoViewGroup implements IVideoOverlay {
        Display(Context context) {
            super(context);
            // The surface view is set in the constructor, so it already exists when setDisplay
            // hands this group to the player.
            setSurfaceView(new VideoSurfaceView(context));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        Context context = RuntimeEnvironment.getApplication();
        Parameter param = Parameter.createInstance();
        // An array so the callback can set it; only onSuccess sets it, so a failed init makes the
        // final wait fail.
        boolean[] ok = new boolean[1];
        // The sdk's init waits for the native side's answer on the main looper.
        Thread init = new Thread(() -> QosCallbacks.getDefault().initialize(context, param, new QosCallbacks.InitCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onFailed(ISdkError error) {
            }
        }));
        init.start();
        // Joining alone would hang, since the init thread needs the main looper to run. The loop
        // idles the looper, then joins for up to 10 ms, and repeats until the thread ends.
        while (init.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            init.join(10);
        }
        // Waits for the flag rather than reading it once, in case onSuccess runs after the thread
        // has ended.
        assertTrue(Waits.until(() -> ok[0]));
    }

    @After
    public void tearDown() {
        // Removes the ad address, so a later test that serves no ads does not send requests to
        // this test's closed server.
        System.clearProperty(AdsClient.AD_URL_SETTING);
        server.close();
    }

    /**
     * Creates the player through the SDK entry point and checks that it is a DefaultPlayer. It
     * then makes a FrameLayout the activity's content, puts a Display inside it and gives that
     * Display to the player.
     */
    private IMediaPlayer playerOnScreen(Activity activity) {
        IMediaPlayer player = QosCallbacks.getDefault().createPlayer(Parameter.createInstance());
        assertTrue(player instanceof DefaultPlayer);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Display display = new Display(activity);
        container.addView(display);
        player.setDisplay(display);
        return player;
    }

    private void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, which is how
        // playback time passes in these tests; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsToCompletionAndTellsTheAppsListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMediaPlayer player = playerOnScreen(activity);
        CommonDispatcherCenter dispatcher = new CommonDispatcherCenter();
        dispatcher.registerPlayer(player);
        dispatcher.addStateListener(new IMediaPlayer.OnStateChangedListener() {
            @Override
            public void onPrepared(IMediaPlayer p, IMedia media) {
                states.add("prepared " + media.getTvId());
            }

            @Override
            public void onStarted(IMediaPlayer p, IMedia media, boolean isFirstStart) {
                states.add("started " + isFirstStart);
            }

            @Override
            public void onPaused(IMediaPlayer p, IMedia media) {
                states.add("paused");
            }

            @Override
            public void onCompleted(IMediaPlayer p, IMedia media) {
                states.add("completed " + p.getCurrentPosition());
            }
        });

        // A 3000 ms media: 1000 ms of play, the pause, then 2500 ms more takes playback past 3000,
        // so it completes at position 3000.
        player.setDataSource(new TestMedia("2001", 3000));
        player.prepareAsync();
        // Runs the posted prepare work, so onPrepared is reported before start.
        idle(0);
        player.start();
        idle(1000);
        assertTrue(player.isPlaying());
        player.pause();
        idle(0);
        player.start();
        idle(2500);

        // isFirstStart is true only for the first start after prepare; the resume after the pause
        // reports false.
        assertEquals(java.util.Arrays.asList("prepared 2001", "started true", "paused", "started false",
                "completed 3000"), states);
        assertFalse(player.isPlaying());
        player.release();
    }

    /** The ad server serves a 40x20 pause-ad picture for every media. */
    private void servePauseAd() throws Exception {
        // The width of 40 is what the pause-ad test later reads as the shown picture's intrinsic
        // width.
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        server.serve("/p.png", png.toByteArray());
        // Every ad request gets this one-ad list, whose imageUrl points back to this server's
        // /p.png.
        server.serve("/ad/player", ("{\"ads\":[{\"id\":8,\"type\":4,\"duration\":0,\"imageUrl\":\""
                + server.url("/p.png") + "\"}]}").getBytes("UTF-8"));
        // Points AdsClient at the local server; the tests then read the query of requests to
        // /ad/player.
        System.setProperty(AdsClient.AD_URL_SETTING, server.url("/ad"));
    }

    /** Plays media 2002 for a second, then pauses until its pause ad shows. */
    private AdPauseOverlay pauseUntilThePauseAdShows(IMediaPlayer player) throws Exception {
        player.setDataSource(new TestMedia("2002", 10000));
        player.prepareAsync();
        // Prepare is done when the duration matches the media's play length of 10000, and only
        // then does start run.
        assertTrue(Waits.until(() -> player.getDuration() == 10000));
        player.start();
        idle(1000);
        player.pause();
        GalaAdView adView = (GalaAdView) player.getAdOverlay();
        AdPauseOverlay overlay = find(adView, AdPauseOverlay.class);
        // The picture loads asynchronously, so the wait ends only when the view reports the pause
        // ad shown and the overlay has a visible ImageView with a drawable.
        assertTrue(Waits.until(() -> adView.isPauseAdShow() && findShown(overlay) != null));
        return overlay;
    }

    @Test
    public void pauseShowsThePauseAdTheAdServerServes() throws Exception {
        servePauseAd();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMediaPlayer player = playerOnScreen(activity);
        player.setDataSource(new TestMedia("2002", 10000));
        player.prepareAsync();
        assertTrue(Waits.until(() -> player.getDuration() == 10000));
        player.start();
        idle(1000);
        GalaAdView adView = (GalaAdView) player.getAdOverlay();
        // While the media plays, no pause ad is shown.
        assertFalse(adView.isPauseAdShow());

        player.pause();
        AdPauseOverlay overlay = find(adView, AdPauseOverlay.class);
        assertTrue(Waits.until(() -> adView.isPauseAdShow() && findShown(overlay) != null));
        assertNotNull(overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ImageView picture = findShown(overlay);
        assertNotNull(picture);
        assertEquals(40, picture.getDrawable().getIntrinsicWidth());
        // The ad request carried the media's tvId as its only query parameter.
        assertEquals("tvid=2002", server.lastQuery("/ad/player"));

        // Resuming hides the pause ad once the posted work has run.
        player.start();
        idle(0);
        assertFalse(adView.isPauseAdShow());
        player.release();
    }

    @Test
    public void pauseAdLabelTextFollowsTheScreenScaleOnce() throws Exception {
        servePauseAd();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMediaPlayer player = playerOnScreen(activity);
        // the ratio of a parent half the screen wide
        ((GalaAdView) player.getAdOverlay()).changeMode(true, 0.5f);
        AdPauseOverlay overlay = pauseUntilThePauseAdShows(player);
        // the 12 px "Ad" label at half scale
        assertEquals(6f, find(overlay, TextView.class).getTextSize(), 0.01f);
        player.release();
    }

    @Test
    public void theNextMediaWithoutAPauseAdShowsNoneAtAPause() throws Exception {
        servePauseAd();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMediaPlayer player = playerOnScreen(activity);
        AdPauseOverlay overlay = pauseUntilThePauseAdShows(player);
        GalaAdView adView = (GalaAdView) player.getAdOverlay();
        // the picture loads of this pause are over before the stop
        Waits.settle(1000);

        // the next media has no pause ad
        player.stop();
        // From here on the server answers with an empty list. The wait below also needs the
        // request for 2005 to have been made, so that empty answer is the one this media uses.
        server.serve("/ad/player", "{\"ads\":[]}".getBytes("UTF-8"));
        player.setDataSource(new TestMedia("2005", 10000));
        player.prepareAsync();
        assertTrue(Waits.until(() -> player.getDuration() == 10000 && "tvid=2005".equals(server.lastQuery("/ad/player"))));
        player.start();
        idle(1000);
        player.pause();
        Waits.settle(1000);
        // The overlay found for media 2002 is checked again; after a second of settling it must
        // not be showing a picture as a pause ad.
        assertFalse(adView.isPauseAdShow() && findShown(overlay) != null);
        player.release();
    }

    @Test
    public void frontAdCountsItsSecondsUntilTheMovieStarts() throws Exception {
        // A single ad with no picture; its duration of 5 is the number the countdown starts from.
        server.serve("/ad/player", "{\"ads\":[{\"id\":7,\"type\":1,\"duration\":5}]}".getBytes("UTF-8"));
        System.setProperty(AdsClient.AD_URL_SETTING, server.url("/ad"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMediaPlayer player = playerOnScreen(activity);
        player.setDataSource(new TestMedia("2003", 2000));
        player.prepareAsync();
        assertTrue(Waits.until(() -> player.getDuration() == 2000));
        // Right after start, before any time passes, the paster overlay is visible with ad 7 and a
        // countdown of "5".
        player.start();
        GalaAdView adView = (GalaAdView) player.getAdOverlay();
        PasterAdOverlay paster = find(adView, PasterAdOverlay.class);
        assertEquals(View.VISIBLE, paster.getVisibility());
        assertEquals(7, paster.getAdItem().getId());
        assertEquals("5", find(paster, CountDownView.class).getText().toString());

        // 5000 ms covers the ad's 5 seconds, after which the overlay is gone and the movie is
        // playing.
        idle(5000);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, paster.getVisibility());
        player.release();
    }

    @Test
    public void cornerAdShowsInFullScreenForItsSeconds() throws Exception {
        BufferedImage img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        server.serve("/c.png", png.toByteArray());
        server.serve("/ad/player", ("{\"ads\":[{\"id\":9,\"type\":3,\"duration\":4,\"imageUrl\":\""
                + server.url("/c.png") + "\"}]}").getBytes("UTF-8"));
        System.setProperty(AdsClient.AD_URL_SETTING, server.url("/ad"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMediaPlayer player = playerOnScreen(activity);
        GalaAdView adView = (GalaAdView) player.getAdOverlay();
        // Switches to full screen at scale 1 before prepare; the corner ad is then expected to
        // appear without start ever being called.
        adView.changeMode(true, 1f);
        player.setDataSource(new TestMedia("2004", 20000));
        player.prepareAsync();
        AdCornerOverlay corner = find(adView, AdCornerOverlay.class);
        assertTrue(Waits.until(() -> corner.getVisibility() == View.VISIBLE && findShown(corner) != null));
        // 4000 ms of looper time covers the ad's duration of 4 and takes it off screen.
        idle(4000);
        assertFalse(corner.isShown());
        player.release();
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type, or null if there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first ImageView that is shown and has a drawable. A hidden
     * overlay or a picture that has not loaded yet gives null.
     */
    private static ImageView findShown(View v) {
        if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView t = findShown(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * A minimal IMedia that keeps only the tvId, play length, start position and extra map. The
     * other setters do nothing, and the other getters return empty strings, 0 or false.
     */
    private static final class TestMedia implements IMedia {
        private final String tvId;
        /**
         * Set from the constructor; the tests wait on getDuration to equal this value as the sign
         * that prepare has finished.
         */
        private long playLength;
        private int startPosition;
        private Map<String, Object> extra;

        TestMedia(String tvId, long playLength) {
            this.tvId = tvId;
            this.playLength = playLength;
        }

        public void setAlbumId(String albumId) { }
        public void setTvId(String tvId) { }
        public String getVid() { return ""; }
        public String getAlbumId() { return ""; }
        public String getTvId() { return tvId; }
        public boolean isVip() { return false; }
        public void setStartPosition(int startPos) { startPosition = startPos; }
        public void setLiveChannelId(String liveChannelId) { }
        public void setLiveProgramId(String liveProgramId) { }
        public boolean isLive() { return false; }
        public void setLiveType(int type) { }
        public void setDrmType(int type) { }
        public void setIsVip(boolean isVip) { }
        public void setIsLive(boolean isLive) { }
        public void setMediaType(int type) { }
        public int getMediaType() { return 0; }
        public int getStartPosition() { return startPosition; }
        public String getLiveChannelId() { return ""; }
        public String getLiveProgramId() { return ""; }
        public long getPlayLength() { return playLength; }
        public void setPlayLength(long length) { playLength = length; }
        public Map<String, Object> getExtra() { return extra; }
        public void setExtra(Map<String, Object> extra) { this.extra = extra; }
        public int getDrmType() { return 0; }
        public int getLiveType() { return 0; }
        public boolean isOffline() { return false; }
    }
}
