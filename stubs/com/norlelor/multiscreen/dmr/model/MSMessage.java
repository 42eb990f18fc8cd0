// Stand-in for the multi-screen library's message constants.
package com.norlelor.multiscreen.dmr.model;

public class MSMessage {
    public static final String VALUE_KEY = "key";
    public static final String VALUE_SESSION = "session";
}
