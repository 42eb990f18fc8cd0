/*
 * Serves bytes from a LocalHttpServer and downloads them with the same DownloadManager calls
 * BundleDownload makes, into a plugin_download folder under the app's files dir. download sets up
 * one request, starts it with an Events listener and polls until success, existed or error has
 * been recorded. The tests then check the saved bytes, the server's hit count for each path and
 * what is left on disk.
 */
package com.norlelor.video.lib.framework.core.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadManager;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * Plugin and upgrade download: BundleDownload's calls to DownloadService's manager fetch
 * the file to its save path and check its md5; a whole file already there is not fetched again; a
 * wrong md5 is retried, then reported, and leaves no file.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadTest {
    private LocalHttpServer server;
    private File dir;

    /**
     * Callbacks may arrive on another thread, so the fields are volatile to let the polling test
     * thread see them.
     */
    private static class Events implements DownloadListener {
        volatile String success;
        volatile String existed;
        volatile GalaDownloadException error;
        volatile boolean started;
        volatile long progress;

        /**
         * Any one final callback ends the wait; onCancel is not counted, so a cancel would make
         * Waits.until time out.
         */
        boolean done() {
            return success != null || existed != null || error != null;
        }

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onProgress(long downloaded, long total) {
            progress = downloaded;
        }

        @Override
        public void onSuccess(Object obj, String path) {
            success = path;
        }

        @Override
        public void onExisted(String path) {
            existed = path;
        }

        @Override
        public void onError(GalaDownloadException e) {
            error = e;
        }

        @Override
        public void onCancel() {
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // b & 0xff widens the signed byte to 0..255 so %02x gives two hex digits; for example
            // -1 becomes ff, not ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugin_download");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The calls BundleDownload.startDownload makes for one plugin. */
    private Events download(String path, String md5, String name) throws Exception {
        DownloadManager manager = DownloadService.createManager();
        DownloadRequest request = manager.createRequest();
        request.setUrl(server.url(path));
        request.setBufferSize(204800);
        request.setSavePath(dir.getPath() + File.separator + name);
        // A retry count of 2 allows up to three requests in all, as the hit counts of 3 in the
        // failing tests show.
        request.setRetryCount(2);
        request.setMd5(md5);
        Events events = new Events();
        // start takes only the listener, so it runs the request created from this same manager.
        manager.start(events);
        assertTrue(Waits.until(events::done));
        return events;
    }

    @Test
    public void pluginIsDownloadedCheckedAndNotFetchedTwice() throws Exception {
        byte[] apk = new byte[300000];
        for (int i = 0; i < apk.length; i++) {
            // i * 31 cut to a byte gives a varied, repeating pattern, so a missing or shifted
            // chunk changes the md5.
            apk[i] = (byte) (i * 31);
        }
        server.serve("/plugin/app_epg.apk", apk);
        String md5 = md5(apk);

        Events first = download("/plugin/app_epg.apk", md5, "app_epg.2.apk");
        assertNull(first.error);
        assertTrue(first.started);
        // The last progress equals the whole length, 300000 bytes.
        assertEquals(apk.length, first.progress);
        assertArrayEquals(apk, Files.readAllBytes(new File(first.success).toPath()));

        // Same save name and md5 as before, so the whole file already there is reported through
        // onExisted.
        Events second = download("/plugin/app_epg.apk", md5, "app_epg.2.apk");
        assertEquals(first.success, second.existed);
        // One hit shows that the second call never reached the server.
        assertEquals(1, server.hits("/plugin/app_epg.apk"));
    }

    @Test
    public void wrongMd5IsRetriedThenReportedAndLeavesNoFile() throws Exception {
        server.serve("/plugin/bad.apk", "broken".getBytes("UTF-8"));
        // The given md5 cannot match the six bytes of "broken", so every try fails the check.
        Events events = download("/plugin/bad.apk", "0123456789abcdef0123456789abcdef", "bad.1.apk");
        assertEquals(GalaDownloadException.ERROR_MD5, events.error.getErrorCode());
        assertNull(events.success);
        // One first try plus two retries makes three.
        assertEquals(3, server.hits("/plugin/bad.apk"));
        assertFalse(new File(dir, "bad.1.apk").exists());
        // Neither the final file nor its .tmp part is left behind after the failure.
        assertFalse(new File(dir, "bad.1.apk.tmp").exists());
    }

    @Test
    public void missingFileIsReportedAsHttpError() throws Exception {
        // Nothing is served at this path, so each of the three tries fails with an HTTP error.
        Events events = download("/plugin/none.apk", null, "none.apk");
        assertEquals(GalaDownloadException.ERROR_HTTP, events.error.getErrorCode());
        assertEquals(3, server.hits("/plugin/none.apk"));
    }
}
