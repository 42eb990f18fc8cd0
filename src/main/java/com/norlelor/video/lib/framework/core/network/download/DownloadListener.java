/*
 * DownloadManager posts every call through a main-looper handler, and onStart always comes first.
 */
package com.norlelor.video.lib.framework.core.network.download;

/**
 * Told, on the main thread, how a download goes.
 */
public interface DownloadListener {
    void onStart();

    /**
     * total is the content length, or -1 when the server sends none.
     */
    void onProgress(long downloaded, long total);

    /** The file is complete at path; obj is the request. */
    void onSuccess(Object obj, String path);

    /** The file was already there, whole (its md5 matches, when one is given). */
    void onExisted(String path);

    void onError(GalaDownloadException exception);

    void onCancel();
}
