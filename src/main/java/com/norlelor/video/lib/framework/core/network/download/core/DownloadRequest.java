/*
 * Holds the settings of one download as plain fields that callers fill in through setters. The
 * only derived value is the target file in getFilePath: an explicit save path wins over a file
 * name placed under the app's download folder. toString reports that same derived path.
 */
package com.norlelor.video.lib.framework.core.network.download.core;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

/**
 * What to download and where to: the URL, the save path (or a file name in the app's download
 * directory), the expected md5, retries, buffer size and time-out.
 */
public class DownloadRequest {
    private String url;
    private String savePath;
    private String fileName;
    private String md5;
    private int retryCount;
    /**
     * Defaults to 8192 until a caller sets another size.
     */
    private int bufferSize = 8192;
    /**
     * Defaults to 15000 until setTimeout is called; the unit is whatever the downloader reading it
     * assumes.
     */
    private int timeout = 15000;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The file the download is written to: the save path, else the file name in the download dir. */
    public String getFilePath() {
        // A non-empty savePath is returned as given, so it wins even when a file name is also set.
        if (savePath != null && savePath.length() > 0) {
            return savePath;
        }
        // Null means there is no target: no file name, or no application context yet to resolve
        // the files directory against.
        if (fileName == null || fileName.length() == 0 || AppRuntimeEnv.get().getApplicationContext() == null) {
            return null;
        }
        // For fileName "a.apk" this yields <filesDir>/download/a.apk; the folder itself is not
        // created here.
        File dir = new File(AppRuntimeEnv.get().getApplicationContext().getFilesDir(), "download");
        return new File(dir, fileName).getPath();
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // Goes through getFilePath, so the arrow can point at null when no target resolves.
        return "DownloadRequest(" + url + " -> " + getFilePath() + ")";
    }
}
