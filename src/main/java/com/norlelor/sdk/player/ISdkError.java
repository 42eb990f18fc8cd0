/*
 * A read-only view of an sdk error: the codes as ints, and the server, http and trace details as
 * strings.
 */
package com.norlelor.sdk.player;

/**
 * An error the player sdk reports: module and code, server code and message, the ids that tie it
 * to a request, and its text forms.
 */
public interface ISdkError {
    int getModule();

    int getCode();

    String getServerCode();

    String getServerMessage();

    String getMessage();

    String getString();

    int getHttpCode();

    String getHttpMessage();

    String getExtra1();

    String getExtra2();

    String getBacktrace();

    String getErrorTrace();

    /**
     * There are two unique ids, one int and one string, and nothing here ties them together.
     */
    int getUniAPIUniqueId();

    String getUniqueId();

    String toUniqueCode();
}
