/*
 * The first test drives the upload with options, extra info and the uploader all taken from
 * LogRecordManager; the second calls UploadCore directly with hand-made options. Results arrive on
 * other threads, so each test polls its Result with Waits.until. tearDown clears the
 * feedback.upload.url property so it cannot leak into other tests.
 */
package com.norlelor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlelor.report.core.upload.IFeedbackResultListener;
import com.norlelor.report.core.upload.UploadCore;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.feedback.FeedbackType;
import com.norlelor.report.core.upload.recorder.Recorder;
import com.norlelor.report.core.upload.recorder.RecorderLogType;
import com.norlelor.report.core.upload.recorder.RecorderType;
import com.norlelor.sdk.player.logrecord.LogRecordManager;
import com.norlelor.sdk.player.logrecord.model.LogRecordInfo;
import com.norlelor.sdk.player.logrecord.model.LogRecordParams;
import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;

/**
 * Log upload for feedback: what the app logged through LogRecord goes, with the recorder
 * FeedbackController builds and through the uploader the player's LogRecordManager hands out, to
 * the feedback server (its URL a setting), whose answer is the feedback id; a second upload while
 * one runs is refused, and a server error is reported as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackUploadTest {
    private LocalHttpServer server;

    /**
     * Listener recorder: volatile fields because upload callbacks come from another thread; begun
     * and notComplete mark the start and a refused second upload.
     */
    private static class Result implements IFeedbackResultListener {
        volatile boolean begun;
        volatile boolean notComplete;
        volatile String id;
        volatile String error;

        @Override
        public void beginsendLog() {
            begun = true;
        }

        @Override
        public void lastsendNotComplete() {
            notComplete = true;
        }

        @Override
        public void sendReportSuccess(String feedbackId, String ip) {
            id = feedbackId;
        }

        @Override
        public void sendReportFailed(String e) {
            error = e;
        }
    }

    /**
     * Feedback recorder with fixed device values, whose MAC and log type the body checks look for;
     * no extra key-value pairs.
     */
    private static Recorder recorder() {
        return new Recorder.RecorderBuilder(RecorderType._FEEDBACK, RecorderLogType.LOGRECORD_CLICK_FEEDBACK, "1.0",
                "TV-Model", "uuid-1", "00:11:22:33:44:55").setQuesType(FeedbackType.COMMON).setKeyValueMaps(null).build();
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
    }

    @After
    public void tearDown() {
        System.clearProperty("feedback.upload.url");
        server.close();
    }

    @Test
    public void recordedLogIsUploadedAndFeedbackIdReturned() throws Exception {
        // The server answers with the id followed by a newline; the test expects it trimmed to
        // fb-1234.
        server.serve("/feedback", "fb-1234\n".getBytes("UTF-8"));
        System.setProperty("feedback.upload.url", server.url("/feedback"));
        // Two log lines, at debug and error level, that must appear in the uploaded body as D/tag:
        // message and E/tag: message.
        LogRecord.d("Player/Lib", "video stalled at 120s");
        LogRecord.e("Player/Error", "code=E101");

        // The calls of the player's FeedbackController.startUpload.
        LogRecordManager manager = LogRecordManager.getInstance();
        manager.init(null);
        assertTrue(manager.isReady());
        LogRecordParams params = new LogRecordParams();
        params.setEnabled(true);
        UploadOption option = manager.getUploadOption(params);
        // Extra info gains entry=3, which must reach the body.
        UploadExtraInfo info = manager.getUploadExtraInfo(new LogRecordInfo()).put("entry", "3");
        CountDownLatch firstRunning = new CountDownLatch(1);
        // Holds the server's answers until the latch opens, so the first upload is still running
        // when the second is sent.
        server.holdAnswersUntil(firstRunning);
        Result r = new Result();
        manager.getUploader().sendRecorder(info, option, recorder(), r);
        Result second = new Result();
        // Sent while the first is held; it must be refused through lastsendNotComplete.
        manager.getUploader().sendRecorder(info, option, recorder(), second);
        firstRunning.countDown();
        assertTrue(Waits.until(() -> r.id != null || r.error != null));

        assertTrue(r.begun);
        assertNull(r.error);
        assertEquals("fb-1234", r.id);
        assertTrue(second.notComplete);
        // The body is URL-decoded before the substring checks, so encoded characters in the tags
        // and the MAC still match.
        String body = URLDecoder.decode(server.received("/feedback"), "UTF-8");
        assertTrue(body, body.contains("D/Player/Lib: video stalled at 120s"));
        assertTrue(body, body.contains("E/Player/Error: code=E101"));
        assertTrue(body, body.contains("mac=00:11:22:33:44:55"));
        assertTrue(body, body.contains("logtype=LOGRECORD_CLICK_FEEDBACK"));
        assertTrue(body, body.contains("entry=3"));
        // One hit: the refused second upload never reached the server.
        assertEquals(1, server.hits("/feedback"));
    }

    @Test
    public void serverErrorOrNoServerIsReportedAsFailure() throws Exception {
        // Status 500 with a short body; the failure message must contain the status code.
        server.serve("/feedback", 500, "busy".getBytes("UTF-8"));
        UploadOption option = new UploadOption();
        option.setUploadUrl(server.url("/feedback"));
        Result r = new Result();
        UploadCore.getInstance().sendRecorder(null, option, recorder(), r);
        assertTrue(Waits.until(() -> r.id != null || r.error != null));
        assertNull(r.id);
        assertTrue(r.error, r.error.contains("500"));

        Result none = new Result();
        // Options with no URL set: the wait ending plus the null id means an error was reported.
        UploadCore.getInstance().sendRecorder(null, new UploadOption(), recorder(), none);
        assertTrue(Waits.until(() -> none.id != null || none.error != null));
        assertNull(none.id);
    }
}
