/*
 * Decides whether a CPU name counts as high performance and stores that verdict under "High" in
 * the "Performance" preference store. isHighPerformanceCpu checks the name against the
 * comma-separated regular expressions in HomeCpuChecker.armCpuModels, skips empty entries, and
 * requires a pattern to match the whole name. The stored flag falls back to false when it has
 * never been set.
 */
package com.norlelor.video.app.epg.home.performance;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.util.regex.Pattern;

/**
 * 高性能机型管理
 */

public class HighPerformanceManager {

    public static boolean isHighPerformanceCpu(String cpu) {
        boolean high = false;

        LogRecorder.log("HighPerformanceManager", "cpu:" + cpu);

        String[] models = HomeCpuChecker.armCpuModels.split(",");

        for (String model : models) {
            // Example: pattern "X.*" matches "X9" but not "AX9", because the whole string must
            // match.
            if (!TextUtils.isEmpty(model) && Pattern.matches(model, cpu)) {
                high = true;
                break;
            }
        }

        return high;
    }

    public static void setHighPerformance(Context context, boolean high) {
        LogRecorder.log("HighPerformanceManager", "high:" + high);

        PreferenceHelper helper = PreferenceHelper.obtain(context, "Performance");
        helper.putBoolean("High", high);
    }

    public static boolean isHighPerformance(Context context) {
        PreferenceHelper helper = PreferenceHelper.obtain(context, "Performance");

        return helper.getBoolean("High", false);
    }
}
