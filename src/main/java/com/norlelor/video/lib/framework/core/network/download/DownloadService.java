/*
 * Both methods build a new DownloadManager on every call; the managers share only the static pool
 * of two download threads.
 */
package com.norlelor.video.lib.framework.core.network.download;

import com.norlelor.video.lib.framework.core.network.download.core.DownloadManager;

/**
 * Hands out download managers; each manager runs one request.
 */
public class DownloadService {
    public static DownloadManager createManager() {
        return new DownloadManager();
    }

    public static DownloadManager getDownloader() {
        return new DownloadManager();
    }
}
