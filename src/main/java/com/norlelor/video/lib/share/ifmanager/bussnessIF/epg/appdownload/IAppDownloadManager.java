/*
 * Nothing here makes callers check isDownloaded before calling install.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

/**
 * Downloads a promoted app and installs it once it is downloaded.
 */
public interface IAppDownloadManager {
    boolean isDownloaded();

    void install();
}
