package com.norlelor.video.lib.share.sdk.util;

public class ShareLog {
    public static void debug(String arg0, String arg1) {}

}
