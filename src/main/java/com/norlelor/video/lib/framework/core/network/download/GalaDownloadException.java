/*
 * Carries an error code with the message: no url or path, an HTTP status outside 2xx, an I/O or
 * move failure, or an md5 mismatch.
 */
package com.norlelor.video.lib.framework.core.network.download;

/**
 * Why a download failed.
 */
public class GalaDownloadException extends Exception {
    public static final int ERROR_NO_URL = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;
    public static final int ERROR_MD5 = 4;

    private final int errorCode;

    public GalaDownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
