/*
 * Checks that each way an API call can fail reaches the caller as an exception whose HTTP code and
 * error code tell the kinds apart. Every test starts its own local server and stops it afterwards,
 * and tests that need no answer stop it first. epgInfoError drives the tv3 epg-info call, while
 * the last test checks a server error code through the tv2 album call, which has its own exception
 * and callback types.
 */
package com.norlelor.tvapi.tv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.result.ApiResultAlbum;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.universalapi.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The failures that the Api classes tell apart: bad parameters, no answer, an HTTP error, a server error code
 * and an answer that is not JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiErrorPathsTest {
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the epg-info call synchronously with the given parameters and returns its error,
     * failing the test if a result came back or no error did.
     */
    private static ApiException epgInfoError(String... params) {
        ApiCallsTest.Capture<EpgInfoResult> capture = new ApiCallsTest.Capture<EpgInfoResult>();
        ITVApi.epgInfoApi().callSync(capture, params);
        assertNull(capture.result);
        assertNotNull(capture.error);
        return capture.error;
    }

    @Test
    public void wrongParameterCountFailsBeforeAnyRequest() {
        // With the server down, any request would fail as a network error, so an HTTP code of 0
        // shows that the call stopped at its parameter check.
        server.stop();
        ApiException e = epgInfoError("2001", "extra");
        assertEquals(0, e.getHttpCode());
    }

    @Test
    public void noAnswerIsANetworkError() {
        server.stop();
        ApiException e = epgInfoError("2001");
        assertEquals(-50, e.getHttpCode());
    }

    @Test
    public void httpErrorKeepsTheStatus() {
        // The test relies on the local server answering the id 5555 with a 404.
        ApiException e = epgInfoError("5555");
        assertEquals(404, e.getHttpCode());
    }

    @Test
    public void nonZeroCodeIsAFailure() {
        ApiException e = epgInfoError("999");
        assertEquals(200, e.getHttpCode());
        assertEquals("E102", e.getCode());
    }

    @Test
    public void answerThatIsNotJsonIsAParseError() {
        ApiException e = epgInfoError("998");
        assertEquals(200, e.getHttpCode());
        assertEquals("-100", e.getCode());
    }

    @Test
    public void vrsAnswerWithoutSuccessCodeIsAFailure() {
        // A one-element array lets the anonymous callback hand the error out, and the asserts
        // below rely on callSync having called back before it returns.
        final com.norlelor.video.api.ApiException[] error = new com.norlelor.video.api.ApiException[1];
        TVApi.albumInfo.callSync(new com.norlelor.video.api.IApiCallback<ApiResultAlbum>() {
            @Override
            public void onSuccess(ApiResultAlbum result) {
            }

            @Override
            public void onException(com.norlelor.video.api.ApiException e) {
                error[0] = e;
            }
        }, "999");
        assertNotNull(error[0]);
        assertEquals("E102", error[0].getCode());
    }
}
