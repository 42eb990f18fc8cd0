/*
 * Two launch-crash counters, native and Java, both starting at zero.
 */
package com.qualafen.crashreporter.core;

public class CrashInfo {
    public int nativeLaunchCrash = 0;
    public int javaLaunchCrash = 0;
}
