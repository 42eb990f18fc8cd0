/*
 * Static helpers that report device details: a MAC address read first from the eth0 sysfs file and
 * then from the Wi-Fi service, and cached in a static field; external storage total and free size
 * in MiB, with text forms that turn failure into an empty string; and a server clock.
 * fetchServerTimeAsync records a server timestamp together with the elapsed-realtime reading at
 * that moment. getServerTimeMillis then adds the time elapsed since that reading, and falls back
 * to the device clock until a sync has succeeded.
 */
package com.norlelor.video.player.lib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.result.ApiResultSysTime;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public final class SysUtils {
    private final static String TAG = "Player/Lib/Utils/SysUtils";

    /**
     * Cache shared by every getMacAddr call; it may hold null when neither source gave an address,
     * which getMacAddr reports as an empty string.
     */
    private static String macAddr;

    public static String getMacAddr(Context context) {
        String macAddr2 = macAddr;

        // The cached value is returned without re-reading unless StringParser.allEmpty reports it
        // empty, so a failed lookup is retried on the next call.
        if(!StringParser.allEmpty(macAddr2)) {
            return macAddr2;
        }

        macAddr2 = readEthMacAddress();
        if(StringParser.allEmpty(macAddr2)) {
            // Wi-Fi is asked only when the eth0 file gave nothing, and the application context is
            // used for the service lookup.
            macAddr2 = getWifiMacAddress(context.getApplicationContext());
        }

        macAddr = macAddr2;

        macAddr2 = macAddr2 == null ? "" : macAddr2;
        LogUtils.d(TAG, "getMacAddr() returns" + macAddr2);

        return macAddr2;
    }

    public static String readEthMacAddress() {
        StringBuffer fileData = new StringBuffer();
        Reader reader = null;
        try{
            char[] buf = new char[20];
            // The file is read in 20-character chunks; an address such as 00:11:22:33:44:55 plus
            // its newline is 18 characters, so it usually arrives as one short chunk that is kept
            // whole, and the final trim removes the newline.
            reader = new InputStreamReader(new FileInputStream("/sys/class/net/eth0/address"), Charset.forName("UTF-8"));

            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                // a full chunk that does not end with '\r' is skipped
                if(numRead == buf.length && buf[buf.length - 1] != '\r') {
                    continue;
                }
                for(int n = 0; n < numRead; ++n) {
                    // Carriage returns are dropped from every chunk that is kept.
                    if(buf[n] == '\r') {
                        continue;
                    }
                    fileData.append(buf[n]);
                }
            }
        }catch(Exception e) {
            // A missing or unreadable file is only logged; the method then returns whatever was
            // collected, which is an empty string if nothing was.
            LogUtils.e(TAG, e.getMessage());
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch(Exception e2) {}
            }
        }

        return fileData.toString().trim();
    }

    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan == null ? null : wifiMan.getConnectionInfo();
    
            // Returns null when the service is unavailable, when there is no connection info, or
            // when the lookup throws.
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static long getSdTotalSize()
    {
        // -1 marks failure; otherwise the size is in MiB, using integer division.
        long size = -1L;
        try
        {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            // Example: 4096-byte blocks times 2,000,000 blocks is 8,192,000,000 bytes, and
            // dividing by 1048576 gives 7812, with the .5 dropped.
            size = blockSize * blockCount / 1048576L;
        }
        catch (Exception e) {}
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getSDTotalSize return size=" + size);
        }
        return size;
    }

    public static String getSdTotalSizeText()
    {
        long size = getSdTotalSize();
        // A failed lookup (-1) becomes an empty string rather than "-1".
        if (size < 0L) {
            return "";
        }
        return String.valueOf(size);
    }

    public static long getSdAvailableSize()
    {
        long size = -1L;
        try
        {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            // Same calculation as getSdTotalSize, but it counts only the available blocks.
            long blockCount = statFs.getAvailableBlocks();
            size = blockSize * blockCount / 1048576L;
        }
        catch (Exception e) {}
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getSDAvailableSize return size=" + size);
        }
        return size;
    }

    public static String getSdAvailableSizeText()
    {
        long avail = getSdAvailableSize();
        // Same mapping of -1 to an empty string as getSdTotalSizeText.
        if (avail < 0L) {
            return "";
        }
        return String.valueOf(avail);
    }

    public static String getHardwareAndOsInfo(Context context)
    {
        // Calling this may fill the MAC cache as a side effect of getMacAddr.
        return "HardwareAndOsInfo{MODEL=" + Build.MODEL + ", HARDWARE=" + Build.HARDWARE + ", SDK_INT=" + Build.VERSION.SDK_INT + ", DEVICE=" + Build.DEVICE + ", BRAND=" + Build.BRAND + ", macAddr=" + getMacAddr(context) + "}";
    }

    /**
     * Zero means no successful sync yet, and getServerTimeMillis then uses the device clock.
     */
    private static long serverTimeMillis = 0L;
    /**
     * Elapsed-realtime reading taken when serverTimeMillis was set; it is unaffected by changes to
     * the wall clock, which lets later reads extrapolate from it.
     */
    private static long elapsedRealtimeAtSync = 0L;
    private static boolean serverTimeRequested = false;
    public static void fetchServerTimeAsync() {
        // The flag is set once the request is issued, not when it succeeds, so only the first call
        // in the process sends a request, even if that request fails.
        if(serverTimeRequested) {
            return;
        }

        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> fetchServerTimeAsync");
        }

        TVApi.sysTime.call(new IApiCallback() {
            @Override
            public void onSuccess(Object resp) {
                handleSysTime((ApiResultSysTime)resp);
            }

            @Override
            public void onException(ApiException e) {
                if(LogUtils.mIsDebug) {
                    // A failure leaves serverTimeMillis at zero, so the device clock stays in use.
                    LogUtils.d(TAG, "fetchServerTimeAsync.onException:", e);
                }
            }

            public void handleSysTime(ApiResultSysTime result) {
                // server time is given in seconds
                serverTimeMillis = NumberUtils.parseLongOrDefault(result.data.sysTime, -1L) * 1000L;
                // When the parse falls back to the default -1, the product is -1000, which is
                // negative, so the device clock is used instead and the sync is still recorded.
                if(serverTimeMillis < 0) {
                    serverTimeMillis = System.currentTimeMillis();
                }

                elapsedRealtimeAtSync = SystemClock.elapsedRealtime();

                if(LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "fetchServerTimeAsync.onSuccess(" + result
                            + "), serverTime=" + serverTimeMillis + ", elapsedRealTime=" + elapsedRealtimeAtSync);
                }
            }
        });

        serverTimeRequested = true;
    }

    public static long getServerTimeMillis() {
        long currentTimeMillis;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long curTime = System.currentTimeMillis();

        if(serverTimeMillis == 0L) {
            currentTimeMillis = curTime;
        } else {
            // Example: synced to 2,000,000 ms at elapsed 5,000, a call at elapsed 8,000 returns
            // 2,000,000 + 8,000 - 5,000 = 2,003,000.
            currentTimeMillis = serverTimeMillis + elapsedRealtime - elapsedRealtimeAtSync;
        }

        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getServerTimeMillis: currentTimeMillis=" + curTime
                    + ", serverTimeMillis=" + serverTimeMillis
                    + ", elapsed=" + elapsedRealtimeAtSync + "~" + elapsedRealtime
                    + ", ret=" + currentTimeMillis + "");
        }

        return currentTimeMillis;
    }

    /**
     * Has the same number of entries as errorCategories, 38 each, so an index that is valid in one
     * is valid in the other.
     */
    private final static String[] errorCodes = {
        "E000000",
        "E000006",
        "E000007",
        "E000011",
        "E000012",
        "E000013",
        "E000020",
        "E000021",
        "E000022",
        "E000023",
        "E000025",
        "E000026",
        "E000027",
        "E000028",
        "E000029",
        "E000030",
        "E000031",
        "E000033",
        "E000034",
        "E000035",
        "E000036",
        "E000038",
        "E000039",
        "E000040",
        "E000041",
        "E000042",
        "E000044",
        "E000048",
        "E000057",
        "E000058",
        "E000059",
        "E000060",
        "E000061",
        "E000062",
        "E000063",
        "E000064",
        "E000065",
        "E000066",
    };

    private final static String[] errorCategories = {
        "100",
        "201",
        "201",
        "202",
        "204",
        "315001",
        "201",
        "201",
        "201",
        "201",
        "315001",
        "315001",
        "315001",
        "315001",
        "315001",
        "315001",
        "100",
        "315002",
        "315001",
        "315001",
        "315002",
        "315001",
        "315001",
        "100",
        "315003",
        "315002",
        "315002",
        "201",
        "315003",
        "315003",
        "315003",
        "315003",
        "315003",
        "315003",
        "315003",
        "315003",
        "315003",
        "202",
    };
}
