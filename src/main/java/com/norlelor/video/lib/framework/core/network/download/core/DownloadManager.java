/*
 * Owns one request that callers fill in before start; start hands download to a static pool of two
 * daemon threads shared by all managers. Cancellation combines the cancelled flag with a
 * generation number: each start increments it and tags its task through a thread-local, so a task
 * from an earlier start sees itself cancelled. download checks for an existing whole file, calls
 * fetch up to retry count plus one times, and posts each outcome to the main thread.
 */
package com.norlelor.video.lib.framework.core.network.download.core;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.network.download.DownloadListener;
import com.norlelor.video.lib.framework.core.network.download.GalaDownloadException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads its one request over HTTP on a download thread into a temporary file, checks the md5
 * when one is given, then moves it to the request's path. A file already there and whole is
 * reported as existed. Failed attempts are retried up to the request's retry count. The listener
 * hears everything on the main thread.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "DownloadManager");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DownloadRequest request = new DownloadRequest();
    private volatile boolean cancelled;
    private final AtomicInteger generation = new AtomicInteger();
    private final ThreadLocal<Integer> taskGeneration = new ThreadLocal<Integer>();

    /** The request of this manager, to fill in before start. */
    public DownloadRequest createRequest() {
        // Returns the manager's own request; obtainRequest returns the same object, so changes
        // made through either are what start uses.
        return request;
    }

    public DownloadRequest obtainRequest() {
        return request;
    }

    public void start(final DownloadListener listener) {
        // Clearing the flag lets a cancelled manager start again; older tasks stay cancelled
        // through their stale generation.
        cancelled = false;
        final int gen = generation.incrementAndGet();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                taskGeneration.set(gen);
                try {
                    download(listener);
                } finally {
                    // Removing the tag keeps the pool thread from holding this manager's value
                    // after the task ends.
                    taskGeneration.remove();
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    private boolean isCancelled() {
        Integer gen = taskGeneration.get();
        // Outside a download task there is no tag, so the answer is cancelled; e.g. a task started
        // as generation 1 stops at its next check once a second start makes the generation 2.
        return cancelled || gen == null || gen.intValue() != generation.get();
    }

    private void download(final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        final String path = request.getFilePath();
        // A missing url or path fails at once without any attempt; onStart has still been posted.
        if (isEmpty(request.getUrl()) || path == null) {
            fail(listener, new GalaDownloadException(GalaDownloadException.ERROR_NO_URL, "no url or path for " + request));
            return;
        }
        File target = new File(path);
        // An existing file is accepted without a check when no md5 is given; with one, a digest
        // that cannot be computed (null) never matches, so the file is fetched again.
        if (target.isFile() && (isEmpty(request.getMd5()) || request.getMd5().equalsIgnoreCase(md5Of(target)))) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onExisted(path);
                }
            });
            return;
        }
        GalaDownloadException error = null;
        // Tries retry count plus one times; e.g. a retry count of 2 gives attempts 0, 1 and 2, and
        // a negative count gives one attempt.
        for (int attempt = 0; attempt <= Math.max(0, request.getRetryCount()) && !isCancelled(); attempt++) {
            try {
                fetch(target, listener);
                // fetch returns normally when cancelled mid-transfer, so success is posted only if
                // no cancel came in the meantime.
                if (!isCancelled()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(request, path);
                        }
                    });
                    return;
                }
            } catch (GalaDownloadException e) {
                LogUtils.w(TAG, "attempt ", attempt, " of ", request, " failed: ", e.getMessage());
                error = e;
            }
        }
        // Also reached when the loop never ran because of a cancel before the first attempt; error
        // can be null only on this path.
        if (isCancelled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
            return;
        }
        fail(listener, error);
    }

    private void fetch(File target, final DownloadListener listener) throws GalaDownloadException {
        // The absolute parent lets a relative path still find its directory; a failed mkdirs shows
        // up later as an I/O error when the temp file is opened.
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(request.getTimeout());
            conn.setReadTimeout(request.getTimeout());
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new GalaDownloadException(GalaDownloadException.ERROR_HTTP, "HTTP " + code + " for " + request.getUrl());
            }
            // getContentLength returns an int, -1 when unknown, and it is passed on unchanged as
            // total.
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                // The buffer is at least 1024 bytes; e.g. a buffer size of 0 gives 1024, and 8192
                // stays 8192.
                byte[] buf = new byte[Math.max(1024, request.getBufferSize())];
                long done = 0;
                int n;
                while (!isCancelled() && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Copied into a final for the posted Runnable; there is one progress post per
                    // read.
                    final long progress = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress, total);
                        }
                    });
                }
            } finally {
                // Both streams are closed before the temp file is checked, renamed or deleted.
                out.close();
                in.close();
            }
            if (isCancelled()) {
                tmp.delete();
                return;
            }
            if (!isEmpty(request.getMd5()) && !request.getMd5().equalsIgnoreCase(md5Of(tmp))) {
                tmp.delete();
                throw new GalaDownloadException(GalaDownloadException.ERROR_MD5, "md5 mismatch for " + request.getUrl());
            }
            // The old target is deleted first so the rename does not meet an existing file.
            target.delete();
            if (!tmp.renameTo(target)) {
                throw new GalaDownloadException(GalaDownloadException.ERROR_IO, "cannot move download to " + target);
            }
        } catch (IOException e) {
            // GalaDownloadException is not an IOException, so HTTP and md5 errors pass this catch
            // untouched.
            tmp.delete();
            throw new GalaDownloadException(GalaDownloadException.ERROR_IO, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final DownloadListener listener, final GalaDownloadException e) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static String md5Of(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Lowercase hex with two digits per byte; e.g. byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Returns null on any failure, which the md5 comparisons treat as a mismatch.
            return null;
        }
    }
}
