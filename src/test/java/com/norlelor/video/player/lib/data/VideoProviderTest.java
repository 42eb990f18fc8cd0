/*
 * Play-data tests build a request Bundle, get a provider from VideoProviderFactory, attach the
 * shared listener, start the load and wait for a video or a failure. The listener writes
 * historyReady, failedType and failure, which each test then asserts on. JUnit makes a new
 * instance per test, so these start empty; within one test they must be cleared before a second
 * load. A local API server runs for each test and is stopped after it.
 */
package com.norlelor.video.player.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.player.utils.PlayerProfileCreator;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.player.lib.data.provider.PlayerHistorySource;
import com.norlelor.video.player.lib.data.provider.VideoProviderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The play data of a play request: the provider the player gets from VideoProviderFactory loads
 * the video through its loader and jobs from the API; a failed album lookup reaches the player as
 * a history failure with the API's code; a series resumes where its history says, for the same
 * episode only; a daily-news request loads the video at its index in its list; a playlist request
 * without a list fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoProviderTest {
    private ApiStandInServer server;
    /**
     * Set only on success; stays null when the load fails or times out.
     */
    private IVideo historyReady;
    /**
     * Stays 0 unless onException is called.
     */
    private int failedType;
    private SdkException failure;

    private final IVideoProvider.VideoLoadListener listener = new IVideoProvider.VideoLoadListener() {
        @Override
        public void onHistoryReady(IVideo video) {
            historyReady = video;
        }

        @Override
        public void onException(int type, IVideo video, SdkException e) {
            failedType = type;
            failure = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An episode of series 2001 as a card hands it to the player. */
    private static Album episode(String tvId, boolean paid) {
        // For example, episode("2101", true) gives series 2001, tvId 2101, play time -1 and isVip
        // 1.
        Album album = new Album();
        album.type = 1;
        album.isSeries = 1;
        album.qpId = "2001";
        album.tvQid = tvId;
        album.name = "River Town";
        album.playTime = -1;
        album.vipInfo = new VipInfo();
        album.vipInfo.isVip = paid ? 1 : 0;
        return album;
    }

    private void play(Album album) throws InterruptedException {
        Bundle request = new Bundle();
        // A common request carries the album itself under "albumInfo".
        request.putSerializable("videoType", SourceType.COMMON);
        request.putSerializable("albumInfo", album);
        play(request);
    }

    private void play(Bundle request) throws InterruptedException {
        IVideoProvider provider = VideoProviderFactory.createProvider(RuntimeEnvironment.getApplication(), request,
                new PlayerHistorySource(), new PlayerProfileCreator().createProfile());
        provider.addListener(listener);
        provider.startLoad();
        // Waits at most 20 s, returning as soon as either field is set; on timeout both stay null
        // and the caller's assertions fail.
        long end = System.currentTimeMillis() + 20000;
        while (historyReady == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void playRequestLoadsTheEpisodeFromTheApi() throws Exception {
        // The request's album is named "River Town", but "River Town 1" is expected, so the name
        // must come from the API's reply.
        play(episode("2101", true));
        assertNull(failure);
        assertEquals("River Town 1", historyReady.getAlbum().name);
        assertEquals("2101", historyReady.getTvId());
    }

    @Test
    public void offlineEpisodeFailsTheHistoryLoadWithTheApiCode() throws Exception {
        // tvId 999 is not served as a playable episode, so the load fails with the API's code
        // E102.
        play(episode("999", true));
        assertNull(historyReady);
        assertEquals(3, failedType);
        assertEquals("E102", failure.getCode());
    }

    @Test
    public void playResumesFromTheHistoryOfTheSameEpisodeOnly() throws Exception {
        ServiceManager.getHistoryCacheManager().clearAll();
        // the history store is one per process: a record an earlier test left goes with the clear
        for (int i = 0; i < 500 && ServiceManager.getHistoryCacheManager().getAlbumHistory("2001") != null; i++) {
            Thread.sleep(20);
        }
        Album watched = episode("2101", false);
        watched.playTime = 600;
        ServiceManager.getHistoryCacheManager().addHistory(new HistoryInfo(watched, null, 1000L, 0));
        // and writes on its own thread
        for (int i = 0; i < 500 && ServiceManager.getHistoryCacheManager().getAlbumHistory("2001") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        play(episode("2101", false));
        // The stored 600 is expected back multiplied by 1000.
        assertEquals(600000, historyReady.getVideoPlayTime());

        // Without this reset the next play's wait loop would return at once on the previous video.
        historyReady = null;
        play(episode("2102", false));
        // Episode 2102 belongs to the same series but is not the recorded one, so it keeps its own
        // play time of -1.
        assertEquals(-1, historyReady.getVideoPlayTime());
    }

    @Test
    public void dailyNewsRequestWithAListLoadsTheVideoAtItsIndex() throws Exception {
        ArrayList<Album> news = new ArrayList<Album>();
        news.add(episode("2101", false));
        news.add(episode("2102", false));
        Bundle request = new Bundle();
        request.putSerializable("videoType", SourceType.DAILY_NEWS);
        request.putSerializable("playlist", news);
        // Index 1 picks the second album in the list, tvId 2102.
        request.putInt("listindex", 1);
        play(request);
        assertNull(failure);
        assertEquals("2102", historyReady.getTvId());
    }

    @Test
    public void aiWatchRequestWhoseProgramListFailsFailsTheHistoryLoad() throws Exception {
        // the network is down: the AI program list cannot be fetched
        server.stop();
        Bundle request = new Bundle();
        request.putSerializable("videoType", SourceType.AIWATCH);
        play(request);
        assertNull(historyReady);
        assertEquals(3, failedType);
    }

    @Test
    public void playlistRequestWithoutAListFailsThePlaylistLoad() throws Exception {
        PlayParams params = new PlayParams();
        // The request names a playlist but carries no videos, so the load fails with
        // BODAN_PLAYLIST_EMPTY.
        params.playListId = "pl1";
        Bundle request = new Bundle();
        request.putSerializable("videoType", SourceType.BO_DAN);
        request.putSerializable("play_list_info", params);
        play(request);
        assertNull(historyReady);
        assertEquals(5, failedType);
        assertEquals("BODAN_PLAYLIST_EMPTY", failure.getCode());
    }
}
