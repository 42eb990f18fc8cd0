/*
 * Turns a decimal rate into a fraction and draws against it with one shared Random. It also builds
 * the JSON fields that every sampled log shares: report settings, process, package, device and
 * time.
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.qualafen.crashreporter.generic.CrashReportParams;

import java.math.BigDecimal;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sampling decisions and the common body of a sampled log.
 */
public class SamplerUtils {
    private static final Random sRandom = new Random();

    /**
     * A decimal rate as numerator and denominator: "0.0001" gives {1, 10000}, "0.25" gives
     * {25, 100}, "1" gives {1, 1}. Throws for text that is not a decimal.
     */
    public static int[] analysisDecimal(String rate) {
        // Trailing zeros are stripped first, so "0.2500" gives {25, 100}; "100" becomes 1E+2 with
        // a negative scale, clamped to 0 below, giving {100, 1}.
        BigDecimal decimal = new BigDecimal(rate.trim()).stripTrailingZeros();
        int scale = Math.max(0, decimal.scale());
        // More than nine decimal places overflow int here and throw ArithmeticException.
        int base = BigDecimal.TEN.pow(scale).intValueExact();
        int value = decimal.movePointRight(scale).intValueExact();
        return new int[]{value, base};
    }

    /**
     * True for rate out of base draws: 1 of 10000 is true about once in ten thousand calls.
     */
    public static boolean isSampler(int rate, int base) {
        if (base <= 0 || rate <= 0) {
            return false;
        }
        // nextInt(base) is uniform over 0 to base-1, so 25 of 100 is true for draws 0 to 24; a
        // rate at or above base is always true.
        return sRandom.nextInt(base) < rate;
    }

    public static JSONObject constructCommonLog(Context context, String log, String processName, CrashReportParams params, int logType) {
        JSONObject json = new JSONObject();
        try {
            json.put("crpo", params.getCrpo());
            json.put("crplg", params.getCrplg());
            json.put("proc", processName);
            json.put("pid", Process.myPid());
            json.put("pkg", context.getPackageName());
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
            json.put("time", System.currentTimeMillis());
            json.put("ltype", logType);
            json.put("log", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
