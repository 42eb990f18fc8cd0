/*
 * Static helpers that read device facts straight from the platform: MAC and IP addresses through
 * NetworkInterface, build fields, memory through ActivityManager, and storage through StatFs.
 * Almost every method catches failures and returns "" or 0 instead of throwing, so callers must
 * treat those values as unknown. Memory and storage results are whole MB except
 * getSDCardSpareQuantity, which returns bytes.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Facts about the device: addresses, memory, storage, CPU and time.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * Reads the local device clock; nothing here contacts a server.
     */
    public static long getServerTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The MAC address of the wired interface, else of the wifi one, lower case with colons. */
    public static String getMacAddr() {
        // Wired eth0 is tried first and wlan0 second; the result is "" when neither interface
        // reports an address.
        String mac = getEthMAC();
        if (StringUtils.isEmpty(mac)) {
            mac = getInterfaceMac("wlan0");
        }
        return mac == null ? "" : mac;
    }

    public static String getEthMAC() {
        String mac = getInterfaceMac("eth0");
        return mac == null ? "" : mac;
    }

    public static String getWifiMAC(Context context) {
        String mac = getInterfaceMac("wlan0");
        // The WifiManager fallback runs only when wlan0 gave nothing and a context was passed; its
        // failures are logged and give "".
        if (StringUtils.isEmpty(mac) && context != null) {
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                mac = info == null ? null : info.getMacAddress();
            } catch (Exception e) {
                LogUtils.w(TAG, "getWifiMAC: ", e);
            }
        }
        // Lower-casing matters only for the WifiManager value, since getInterfaceMac already
        // prints lower-case hex.
        return mac == null ? "" : mac.toLowerCase();
    }

    private static String getInterfaceMac(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] addr = ni == null ? null : ni.getHardwareAddress();
            if (addr == null || addr.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : addr) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02x applied to a Byte prints negative bytes as two digits, so 0x0A and 0xFF
                // become "0a:ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The first non-loopback IPv4 address of the device, or "". */
    public static String getIpAddress() {
        try {
            // Interface and address order is whatever the platform enumerates, so on devices with
            // several networks "first" is not guaranteed to be the active one.
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : list) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped even when they are the only ones present, which
                    // then gives "".
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getIpAddress: ", e);
        }
        return "";
    }

    public static String getHardwareInfo() {
        return Build.HARDWARE;
    }

    public static String getPlatModel() {
        return Build.MODEL;
    }

    public static String getArchType() {
        String[] abis = Build.SUPPORTED_ABIS;
        // The first supported ABI is the preferred one; os.arch is used only when the ABI list is
        // empty.
        return abis != null && abis.length > 0 ? abis[0] : System.getProperty("os.arch", "");
    }

    public static int getCpuCoreNums() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Total memory of the device in MB. */
    public static int getTotalMemory() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                if (info.totalMem > 0) {
                    // 1048576 is bytes per MB: totalMem 3221225472 gives 3072.
                    return (int) (info.totalMem / 1048576);
                }
            }
        }
        // The fallback is the VM heap limit, not device RAM, so it is much smaller than the real
        // total.
        return (int) (Runtime.getRuntime().maxMemory() / 1048576);
    }

    /** Free bytes on the external storage. */
    public static long getSDCardSpareQuantity() {
        try {
            // Any StatFs or storage error gives 0, the same as a full card.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free internal storage in MB. */
    public static int getAvailableInternalMemorySize() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Reads the data partition, integer-divided into whole MB, and gives 0 on any error.
            return (int) (stat.getAvailableBytes() / 1048576);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The MD5 of the MAC address, the device's anonymous id. */
    public static String getMd5FormatMacAddr() {
        // Hashes whatever getMacAddr returns, so the id changes if the device switches between
        // eth0 and wlan0 or finds neither.
        return MD5Util.MD5(getMacAddr());
    }
}
