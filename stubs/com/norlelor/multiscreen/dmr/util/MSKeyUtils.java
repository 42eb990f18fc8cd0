// Stand-in for the multi-screen library's key settings.
package com.norlelor.multiscreen.dmr.util;

public class MSKeyUtils {
    private static short homeKeyCode;

    public static void setHomeKeyCode(short code) { homeKeyCode = code; }
}
