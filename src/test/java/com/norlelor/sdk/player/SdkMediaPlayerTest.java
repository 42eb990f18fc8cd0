/*
 * Each test builds a TestMedia, drives SdkMediaPlayer through its public calls and checks the
 * events its listener recorded in order. Time runs only on Robolectric's main looper: idle(ms)
 * advances it, so positions, progress and completion follow exactly the milliseconds idled. setUp
 * initializes the sdk from a worker thread while pumping the looper, and tearDown clears the sdk
 * singleton so the next test initializes it again. The ad test also starts a local API server over
 * a temp directory and points the ads client at it through system properties, cleared afterwards.
 */
package com.norlelor.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norlelor.universalapi.server.ApiStandInServer;
import com.norvabex.ads.AdsClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's media player: UniPlayerSdk initializes the sdk, SdkMediaPlayer plays a media over
 * NativeMediaPlayer and its bridge, and the native player reports prepared, started, progress,
 * bit streams and completion back as SdkMediaPlayer events; calls in a wrong state and on a
 * released player come back as SdkError. With an ad server, the ads it serves for the media are
 * handed on to the player and its front ads play before the movie.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkMediaPlayerTest {

    /**
     * One listener call; arg3 is not kept and arg4 becomes obj.
     */
    private static final class Event {
        final long code;
        final int arg1;
        final int arg2;
        final Object obj;

        Event(long code, int arg1, int arg2, Object obj) {
            this.code = code;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }
    }

    /**
     * Every notification in arrival order; codes() and last() read it, and tests clear it to look
     * only at later events.
     */
    private final List<Event> events = new ArrayList<>();
    private SdkMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Parameter param = Parameter.createInstance();
        param.setString("s_app_files_dir", context.getFilesDir().getAbsolutePath());
        // One-slot array so the lambda can hand back initialize's result; null means no error.
        ISdkError[] result = new ISdkError[1];
        // initialize waits for the sdk's answer, which comes on the main looper: call it from
        // another thread, as the app does, and run the main looper meanwhile.
        Thread init = new Thread(() -> result[0] = UniPlayerSdk.getInstance().initialize(context, param));
        init.start();
        // join(10) limits each wait so the looper keeps being idled until the init thread ends.
        while (init.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            init.join(10);
        }
        assertNull(result[0]);
        player = new SdkMediaPlayer((event, arg1, arg2, arg3, arg4) -> events.add(new Event(event, arg1, arg2, arg4)));
    }

    /**
     * The sdk is one per process and initializes once: the app of a later test must find it as a
     * new process does and hand it its own package config (the device white list).
     */
    @After
    public void tearDown() throws ReflectiveOperationException {
        Field sdk = UniPlayerSdk.class.getDeclaredField("sInstance");
        sdk.setAccessible(true);
        sdk.set(null, null);
    }

    /**
     * The bit stream definitions go in the media's extra map under "bitstreams"; the first one is
     * the one the player selects, as the first test shows.
     */
    private static IMedia media(String tvId, long playLength, List<Integer> bitStreams) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("bitstreams", bitStreams);
        return new TestMedia(tvId, playLength, extra);
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due; idle(0) runs only what is
     * already due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<Long> codes() {
        List<Long> out = new ArrayList<>();
        for (Event e : events) {
            out.add(e.code);
        }
        return out;
    }

    /**
     * Scans from the end, so the latest event with that code is returned; null when none was sent.
     */
    private Event last(long code) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).code == code) {
                return events.get(i);
            }
        }
        return null;
    }

    @Test
    public void playsFromSetVideoToCompletion() {
        player.setVideo(media("1001", 3000, Arrays.asList(4, 2)));
        player.prepareAsync();
        // idle(0) lets the posted prepare callbacks run without advancing time.
        idle(0);
        Event list = last(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_LIST_UPDATE);
        assertEquals(2, ((List<?>) list.obj).size());
        // Bit streams [4, 2] give two entries and select 4, the first in the list.
        assertEquals(4, ((BitStream) last(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_SELECTED).obj).getDefinition());
        assertTrue(codes().contains((long) SdkMediaPlayer.STATE_PREPARED));
        assertTrue(player.isInPlaybackState());

        player.start();
        // arg1 is 1 on the first start; after a pause it is 0, as checked below.
        assertEquals(1, last(SdkMediaPlayer.STATE_STARTED).arg1);
        assertTrue(player.isPlaying());
        idle(1000);
        Event progress = last(SdkMediaPlayer.NOTIFY_CODE_MEDIA_PLAYER_INFO);
        // After 1000 ms of playing, progress reports position 1000 out of the 3000 play length.
        assertEquals(1000, progress.arg1);
        assertEquals(3000, progress.arg2);

        player.pause();
        assertTrue(player.isPaused());
        // Five seconds while paused leave the position at 1000.
        idle(5000);
        assertEquals(1000, player.getCurrentPosition());
        player.start();
        assertEquals(0, last(SdkMediaPlayer.STATE_STARTED).arg1);

        // Resumed at 1000, 2000 more milliseconds reach the 3000 end, so completion is the last
        // event and position equals duration.
        idle(2000);
        assertEquals(SdkMediaPlayer.STATE_COMPLETED, events.get(events.size() - 1).code);
        assertEquals(3000, player.getCurrentPosition());
        assertEquals(3000, player.getDuration());
        assertFalse(player.isPlaying());
        // The first five event codes, in the order they must arrive.
        assertEquals(Arrays.asList(101L, 201L, 202L, 102L, 107L), codes().subList(0, 5));
    }

    @Test
    public void switchesBitStreamAndSeeks() {
        // Bit streams [2, 4] start on 2, so switching to 4 reports 2 as arg1 and 4 as arg2.
        player.setVideo(media("1002", 10000, Arrays.asList(2, 4)));
        player.prepareAsync();
        idle(0);
        player.start();
        BitStream hd = new BitStream(4);
        player.switchBitStream(hd);
        Event changing = last(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGING);
        assertEquals(2, changing.arg1);
        assertEquals(4, changing.arg2);
        assertEquals(hd, last(SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGED).obj);
        // Seeking to 8000 of 10000 leaves 2000 ms, which the next idle(2000) plays to completion.
        player.seekTo(8000);
        assertEquals(8000, last(SdkMediaPlayer.NOTIFY_CODE_SEEK_COMPLETED).arg1);
        idle(2000);
        assertEquals(SdkMediaPlayer.STATE_COMPLETED, events.get(events.size() - 1).code);
    }

    /**
     * Error object of the latest STATE_ERROR event, or null.
     */
    private ISdkError lastError() {
        Event e = last(SdkMediaPlayer.STATE_ERROR);
        return e == null ? null : (ISdkError) e.obj;
    }

    @Test
    public void wrongStatesAndMissingDataAreSdkErrors() {
        // start before setVideo and prepare is a bad-state error from the native-player module.
        player.start();
        ISdkError error = lastError();
        assertEquals(SdkMediaPlayerNative.MODULE_NATIVE_PLAYER, error.getModule());
        assertEquals(com.norvabex.player.mctoplayer.MctoNativeLibrary.ERROR_BAD_STATE, error.getCode());

        events.clear();
        // prepareAsync with no media set fails at once with ERROR_NO_MOVIE, before any idling.
        player.prepareAsync();
        assertEquals(com.norvabex.player.mctoplayer.MctoNativeLibrary.ERROR_NO_MOVIE, lastError().getCode());

        events.clear();
        // An empty tvId is also reported as no movie, after the looper runs, and never reaches
        // prepared.
        player.setVideo(media("", 1000, Arrays.asList(2)));
        player.prepareAsync();
        idle(0);
        assertEquals(com.norvabex.player.mctoplayer.MctoNativeLibrary.ERROR_NO_MOVIE, lastError().getCode());
        assertFalse(codes().contains((long) SdkMediaPlayer.STATE_PREPARED));
    }

    @Test
    public void releasedPlayerAnswersWithAnError() {
        player.setVideo(media("1003", 5000, Arrays.asList(2)));
        player.prepareAsync();
        idle(0);
        // Released after preparing; events are cleared so only what follows the release is
        // counted.
        player.release();
        events.clear();
        player.start();
        assertEquals(SdkMediaPlayerNative.CODE_PLAYER_RELEASED, lastError().getCode());
        assertEquals("player released", lastError().getString());
        // The error carries code, text and the media's tvId as extra1.
        assertEquals("1003", lastError().getExtra1());
        idle(3000);
        // Three more seconds bring no further event: the single error is all a released player
        // sends.
        assertEquals(1, events.size());
    }

    @Test
    public void playsTheFrontAdsTheAdServerServesBeforeTheMovie() throws Exception {
        File data = Files.createTempDirectory("ads").toFile();
        File ad = new File(data, "ad");
        ad.mkdirs();
        // Ad data for tvId 1004: ad 7 with type 1, a 5 s duration and a url, ad 8 with type 4,
        // duration 0 and an imageUrl.
        Files.write(new File(ad, "player@tvid=1004.json").toPath(), ("{\"ads\":["
                + "{\"id\":7,\"type\":1,\"duration\":5,\"url\":\"http://127.0.0.1/a.mp4\"},"
                + "{\"id\":8,\"type\":4,\"duration\":0,\"imageUrl\":\"http://127.0.0.1/p.png\"}]}").getBytes("UTF-8"));
        System.setProperty(ApiStandInServer.DATA_DIR_SETTING, data.getAbsolutePath());
        // Started on port 0; getBaseUrl supplies the address the ads client is pointed at.
        ApiStandInServer server = ApiStandInServer.start(0);
        System.setProperty(AdsClient.AD_URL_SETTING, server.getBaseUrl() + "/ad");
        try {
            player.setVideo(media("1004", 2000, Arrays.asList(2)));
            player.prepareAsync();
            // The ad request goes over real HTTP, so the loop sleeps in real time and idles the
            // looper until prepared arrives or 5 s pass.
            long end = System.currentTimeMillis() + 5000;
            while (last(SdkMediaPlayer.STATE_PREPARED) == null && System.currentTimeMillis() < end) {
                idle(0);
                Thread.sleep(10);
            }
            Event pauseAd = last(SdkMediaPlayer.NOTIFY_CODE_AD_INFO);
            // At prepare the player already reports ad 8 as an AD_INFO_ITEM.
            assertEquals(SdkMediaPlayerNative.AD_INFO_ITEM, pauseAd.arg1);
            assertEquals(8, ((AdItem) pauseAd.obj).getId());

            player.start();
            // start plays front ad 7 first: the movie's STATE_STARTED is absent and the countdown
            // equals its 5 s duration.
            assertEquals(SdkMediaPlayerNative.AD_TYPE_FRONT, last(SdkMediaPlayer.STATE_AD_STARTED).arg1);
            assertEquals(7, ((AdItem) last(SdkMediaPlayer.NOTIFY_CODE_AD_INFO).obj).getId());
            assertTrue(player.isAdPlaying());
            assertEquals(5, player.getAdCountDownTime());
            assertNull(last(SdkMediaPlayer.STATE_STARTED));
            idle(5000);
            assertFalse(player.isAdPlaying());
            // After the 5 s ad, ad-ended precedes the movie's start, and the 2000 ms movie then
            // completes.
            assertTrue(codes().indexOf((long) SdkMediaPlayer.STATE_AD_ENDED) < codes().indexOf((long) SdkMediaPlayer.STATE_STARTED));
            idle(2000);
            assertEquals(SdkMediaPlayer.STATE_COMPLETED, events.get(events.size() - 1).code);
        } finally {
            // Cleared in finally so a failing assertion cannot leave the ad settings or the server
            // behind.
            System.clearProperty(AdsClient.AD_URL_SETTING);
            System.clearProperty(ApiStandInServer.DATA_DIR_SETTING);
            server.stop();
        }
    }

    /**
     * Media with only tvId, play length, start position, album id and the extra map carrying
     * state; other setters ignore their input and getters return fixed values.
     */
    private static final class TestMedia implements IMedia {
        private String albumId = "";
        private String tvId;
        private long playLength;
        private int startPosition;
        private Map<String, Object> extra;

        TestMedia(String tvId, long playLength, Map<String, Object> extra) {
            this.tvId = tvId;
            this.playLength = playLength;
            this.extra = extra;
        }

        public void setAlbumId(String albumId) { this.albumId = albumId; }
        public void setTvId(String tvId) { this.tvId = tvId; }
        public String getVid() { return ""; }
        public String getAlbumId() { return albumId; }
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
