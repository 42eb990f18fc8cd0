/*
 * Reads a hardware address from the network interfaces and formats it as text, giving an empty
 * string on any failure.
 */
package com.norlelor.video.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the host's reports.
 */
public class DeviceInfo {

    /**
     * The MAC address of the first network interface that has one (wired before wireless, by
     * the system's order), as lower-case hex pairs joined by ':'; "" when none is readable.
     */
    public static String getMacAddress(Context context) {
        try {
            // If the system returns no interface list, Collections.list throws, and the catch
            // below leads to "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Interfaces without a hardware address, such as loopback, are skipped.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a byte as two unsigned hex digits: 10 gives "0a" and -1 gives
                    // "ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
