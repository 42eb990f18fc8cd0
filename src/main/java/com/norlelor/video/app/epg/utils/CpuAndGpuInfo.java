/*
 * Reports the CPU vendor and microarchitecture and the GPU type through a native library that is
 * loaded when the class initializes, and reads CPU0's minimum and maximum frequency by running cat
 * on the sysfs cpufreq entries. Native results are cached in static fields. A null answer is not
 * cached, so the next call asks JNI again. The getters fall back to "N/A" when a value can't be
 * obtained.
 */
package com.norlelor.video.app.epg.utils;

import android.util.Log;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.getkeepsafe.relinker.ReLinker;

import java.io.IOException;
import java.io.InputStream;

public class CpuAndGpuInfo {

    /** cpu vendor */
    private static String mVendor = null;

    /** cpu uarch */
    private static String mUarch = null;

    /** gpu type */
    private static String mGpu = null;

    private static final String TAG = "CpuAndGpuInfo";

    /** Load jni library */
    static {
        // Runs once, when the class is first used, so the native methods below are bound before
        // any getter calls them. AppRuntimeEnv must already hold an application context at that
        // point.
        ReLinker.force().loadLibrary(AppRuntimeEnv.get().getApplicationContext(),
                "galacpuandgpu");
    }

    /**
     * get cpu vendor by jni
     */
    private static native String getVendor();

    /**
     * get cpu uarch by jni
     */
    private static native String getUarch();

    /**
     * get gpu type by jni
     */
    private static native String getGpu();

    /**
     * get cpu vendor and uarch
     */
    public static String getCpuName() {
        // Each part is cached in its own field. If JNI returns null, the field stays null and the
        // native call repeats on the next request.
        if (mVendor == null) {
            mVendor = getVendor();
        }
        if (mUarch == null) {
            mUarch = getUarch();
        }

        String cpuName = "N/A";
        // Both parts are required. For example, a vendor with a null uarch still gives "N/A".
        if (mVendor != null && mUarch != null) {
            cpuName = mVendor + " " + mUarch;
        }
        Log.d(TAG, "cpuName = " + cpuName);

        return cpuName;
    }

    /**
     * get gpu type
     */
    public static String getGpuName() {
        if (mGpu == null) {
            mGpu = getGpu();
        }

        String gpuName = "N/A";
        if (mGpu != null) {
            gpuName = mGpu;
        }
        Log.d(TAG, "gpu name = " + gpuName);

        return gpuName;
    }

    /** get max cpu freq */
    public static String getMaxCpuFreq() {
        String result = "";
        try {
            // Runs cat as a child process and reads its standard output instead of opening the
            // file directly.
            String[] args = {
                    "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
            };
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[24];
            // Appends each 24-byte chunk. For a short value read in one chunk, such as
            // "2000000\n", the unfilled buffer bytes are zero characters, and the final trim()
            // drops them together with the newline.
            while (in.read(buffer) != -1) {
                result += new String(buffer);
            }
            in.close();
        } catch (IOException ex) {
            Log.e(TAG, "max cpu freq = ", ex);
            result = "N/A";
        }

        return result.trim();
    }

    /** get min cpu freq */
    public static String getMinCpuFreq() {
        // Same procedure as getMaxCpuFreq, applied to the cpuinfo_min_freq entry.
        String result = "";
        try {
            String[] args = {
                    "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"
            };
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[24];
            while (in.read(buffer) != -1) {
                result += new String(buffer);
            }
            in.close();
        } catch (IOException ex) {
            Log.e(TAG, "min cpu freq = ", ex);
            result = "N/A";
        }

        return result.trim();
    }

}
