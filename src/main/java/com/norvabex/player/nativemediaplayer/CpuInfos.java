/*
 * Reports the player version from NativeMediaPlayer, the hardware platform read from
 * /proc/cpuinfo, and the processor count.
 */
package com.norvabex.player.nativemediaplayer;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Device facts the white list request sends: the player version, the cpu's platform and count. */
public class CpuInfos {

    public static String GetMctoPlayerVersion() {
        return NativeMediaPlayer.GetMctoPlayerVersion();
    }

    /** The "Hardware" line of /proc/cpuinfo, else the build's hardware name. */
    public static String GetPlatform() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first line starting with "Hardware" counts, and the match is
                // case-sensitive.
                if (line.startsWith("Hardware")) {
                    int i = line.indexOf(':');
                    // Takes the trimmed text after the first colon: "Hardware : abc" gives "abc",
                    // and a line without a colon gives "".
                    return i >= 0 ? line.substring(i + 1).trim() : "";
                }
            }
        } catch (IOException e) {
            // fall back to the build's value
        }
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    public static int GetCpuCount() {
        // The processors available to the VM at call time; this number can change while the app
        // runs.
        return Runtime.getRuntime().availableProcessors();
    }
}
