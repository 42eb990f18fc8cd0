/*
 * Wraps a bare message string as an ISdkError, so code that expects the SDK's error type can take
 * an error without module, code, HTTP or server details.
 */
package com.norlelor.video.player.lib.error;

import com.norlelor.sdk.player.ISdkError;

/**
 * Error that carries only a message; every other field is null or 0.
 */
public class SimpleSdkError
        implements ISdkError {
    private String message;

    /**
     * The message is kept as given, so passing null makes getMessage return null as well.
     */
    public SimpleSdkError(String message) {
        this.message = message;
    }

    public String getUniqueId() {
        return null;
    }

    public int getModule() {
        return 0;
    }

    public int getCode() {
        return 0;
    }

    public String getMessage() {
        return this.message;
    }

    public String getExtra1() {
        return null;
    }

    public String getExtra2() {
        return null;
    }

    public String getBacktrace() {
        return null;
    }

    public int getHttpCode() {
        return 0;
    }

    public String getHttpMessage() {
        return null;
    }

    public String getServerCode() {
        return null;
    }

    public String getServerMessage() {
        return null;
    }

    public String getString() {
        return null;
    }

    /**
     * Both this and getUniqueId return null, so callers that key or group errors by either value
     * get no distinguishing identifier from this class.
     */
    public String toUniqueCode() {
        return null;
    }

    public String getErrorTrace() {
        return null;
    }

    public int getUniAPIUniqueId() {
        return 0;
    }
}
