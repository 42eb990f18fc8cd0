/*
 * Runs HTTP GETs on a shared pool of three daemon threads. download queues a task that calls
 * fetch, which streams the body into a ByteArrayOutputStream. The callback then runs on that pool
 * thread: on failure it gets the exception alone, on success the response and the filled stream.
 */
package com.norlelor.imageprovider.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches the bytes behind a URL with an HTTP GET on its own threads; the callback gets either the
 * exception or the response with its body.
 */
public class Downloader {
    private static final Downloader sInstance = new Downloader();
    private static final int TIMEOUT = 15000;
    private final AtomicInteger count = new AtomicInteger();
    /**
     * Daemon threads do not keep the process alive. The counter only numbers the thread names.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageProvider-Downloader-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public interface DownloadCallback {
        void onComplete(Exception exception, HttpResponse response, ByteArrayOutputStream baos);
    }

    public static Downloader getInstance() {
        return sInstance;
    }

    public void download(final DownloadRequest request, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                HttpResponse response;
                try {
                    response = fetch(request, baos);
                } catch (IOException e) {
                    callback.onComplete(e, null, null);
                    return;
                }
                callback.onComplete(null, response, baos);
            }
        });
    }

    /** Writes the body of the URL into out; an IOException on a failed request or a status >= 400. */
    HttpResponse fetch(DownloadRequest request, ByteArrayOutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // The 15-second limit applies to connecting and to each single read, not to the whole
            // transfer, so a slow but steady body can take longer.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (request.getUserAgent() != null) {
                conn.setRequestProperty("User-Agent", request.getUserAgent());
            }
            int code = conn.getResponseCode();
            // Codes below 400 count as success and their body is read. From 400 up, nothing is
            // read.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // The content length is -1 when the server declares none. The real body size is the
            // length of the stream.
            return new HttpResponse(code, conn.getContentType(), conn.getContentLength());
        } finally {
            // disconnect runs on every path, including the thrown error status.
            conn.disconnect();
        }
    }
}
