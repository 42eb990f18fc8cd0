/*
 * Supplies one shared engine that makes each request with HttpURLConnection. callSync runs the
 * whole request on the calling thread: it lets the callback rewrite the url and headers, sends,
 * reads the body from the normal or the error stream, and reports one outcome with the elapsed
 * time. call only queues callSync on a four-thread pool. A flag tells a failure of the request
 * apart from an exception thrown by the callback itself.
 */
package com.norlelor.video.api.http;

import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gives the http engine of the API: a plain HttpURLConnection client. A header is "Name: value";
 * a failure before any answer reports code "-50", an answer other than 2xx reports its status.
 */
public class HttpEngineFactory {
    private static final String TAG = "HttpEngine";
    private static final IHttpEngine DEFAULT = new UrlConnectionEngine();

    public static IHttpEngine defaultEngine() {
        return DEFAULT;
    }

    private static class UrlConnectionEngine implements IHttpEngine {
        /**
         * At most four requests run at once; later ones wait in the queue.
         */
        private final ExecutorService executor = Executors.newFixedThreadPool(4);

        @Override
        public void call(final String url, final List<String> headers, final IHttpCallback callback, final boolean post, final String logTag) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callSync(url, headers, callback, post, logTag);
                }
            });
        }

        @Override
        public void callSync(String url, List<String> headers, IHttpCallback callback, boolean post, String logTag) {
            String target = callback.onCalling(url);
            // The callback always gets a fresh list rather than the caller's, and an empty one
            // when headers is null.
            List<String> header = callback.onHeader(headers != null ? new ArrayList<>(headers) : new ArrayList<String>());
            long start = SystemClock.elapsedRealtime();
            HttpURLConnection conn = null;
            String body = null;
            boolean delivered = false;
            try {
                conn = (HttpURLConnection) new URL(target).openConnection();
                // Ten seconds for connecting and again for each read.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod(post ? "POST" : "GET");
                if (header != null) {
                    for (String h : header) {
                        int i = h.indexOf(':');
                        // A line with the colon at index 0, or with no colon, is skipped; e.g.
                        // "Accept: text/plain" sets Accept to text/plain.
                        if (i > 0) {
                            conn.setRequestProperty(h.substring(0, i).trim(), h.substring(i + 1).trim());
                        }
                    }
                }
                int status = conn.getResponseCode();
                // Status 400 and above is read from the error stream, which may be null. A 3xx
                // that was not followed is read from the normal stream but still reported as a
                // failure below.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                body = read(in);
                List<Integer> times = Collections.singletonList((int) (SystemClock.elapsedRealtime() - start));
                // Set before either callback runs, so an exception thrown inside a callback is
                // only logged and not reported a second time as "-50".
                delivered = true;
                if (status >= 200 && status < 300) {
                    callback.onSuccess(body, String.valueOf(status), times);
                } else {
                    callback.onException(new Exception("http error" + status), String.valueOf(status), body, times);
                }
            } catch (Exception e) {
                if (delivered) {
                    Log.w(TAG, logTag + " callback failed: " + target + " " + e);
                    return;
                }
                Log.w(TAG, logTag + " request failed: " + target + " " + e);
                // Reached only before delivery, so body is normally still null; the elapsed time
                // covers the request up to the failure.
                callback.onException(e, "-50", body, Collections.singletonList((int) (SystemClock.elapsedRealtime() - start)));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private static String read(InputStream in) throws java.io.IOException {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. The bytes are decoded
            // as UTF-8 whatever charset the response declares.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        }
    }
}
