/*
 * Runs TrailerProvider against a local API server with a listener that records either the album
 * list from onSuccess or the ApiException from onFailed. fetchTrailerList returns its list
 * directly and reports to the listener before it returns. That lets each test check both fields
 * right after the call, with no waiting.
 */
package com.norlelor.video.player.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.player.lib.data.provider.TrailerProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The trailer list the trailer job plays: the album of the tv id is looked up, then its
 * non-feature episodes are the trailers; a failed lookup reaches the listener as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrailerProviderTest {
    private ApiStandInServer server;
    /**
     * Exactly one of these two is expected to be set by a fetch, and a new test instance starts
     * both as null.
     */
    private List<Album> succeeded;
    private ApiException failed;

    private final TrailerProvider.FetchTrailerListener listener = new TrailerProvider.FetchTrailerListener() {
        @Override
        public void onSuccess(List<Album> albums) {
            succeeded = albums;
        }

        @Override
        public void onFailed(ApiException e) {
            failed = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void featureEpisodesAreNoTrailers() {
        // The album of 2101 has only feature episodes, so the trailer list is empty even though
        // the lookup succeeds.
        TrailerProvider provider = new TrailerProvider("2101");
        provider.setFetchTrailerListener(listener);
        List<Album> trailers = provider.fetchTrailerList();
        assertTrue(trailers.isEmpty());
        assertNotNull(succeeded);
        assertNull(failed);
    }

    @Test
    public void unknownVideoFailsWithAnEmptyList() {
        // The server does not know 5555 and answers 404. The provider still returns an empty list
        // rather than null, and reports the failure with that HTTP code.
        TrailerProvider provider = new TrailerProvider("5555");
        provider.setFetchTrailerListener(listener);
        List<Album> trailers = provider.fetchTrailerList();
        assertTrue(trailers.isEmpty());
        assertNull(succeeded);
        assertEquals(404, failed.getHttpCode());
    }
}
