/*
 * Keeps a per-day crash count in the "crash_reporter" SharedPreferences, tied to the date string
 * the caller's DateFormat gives for now. Both methods compare that string with the stored date,
 * and on a mismatch they treat it as a new day, storing the new date and a count of 0. Callers
 * should pass the same DateFormat to both, since a different pattern never matches the stored
 * date.
 */
package com.qualafen.crashreporter.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.util.Date;

public final class CrashHandlerHelper {

    private CrashHandlerHelper() {}

    /***************************************************************************************
     * Daily crash number control:
     * <p>
     * 1, Store today's crash numbers to SharedPreferences.
     * 2, When the stored date is not today, store today's date and reset the number to 0
     ***************************************************************************************/

    public static void saveErrorTimes(Context context, DateFormat df, int errorTimes) {
        SharedPreferences sp = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);

        String dateStr = df.format(new Date());
        String spDate = sp.getString("KeyXcrashDate", "");

        SharedPreferences.Editor editor = sp.edit();
        if (dateStr.equals(spDate)) {
            editor.putInt("KeyXcrashErrorTimes", errorTimes);
        } else {
            // On a new day the passed errorTimes is dropped and 0 is stored instead; for example,
            // first saving 3 after midnight stores 0.
            editor.putString("KeyXcrashDate", dateStr);
            editor.putInt("KeyXcrashErrorTimes", 0);
        }
        // commit writes synchronously and returns only after the write finishes.
        editor.commit();
    }

    public static int getErrorTimes(Context context, DateFormat df) {
        int ret = 0;
        SharedPreferences sp = context.getSharedPreferences("crash_reporter", Context.MODE_MULTI_PROCESS);

        String dateStr = df.format(new Date());
        String spDate = sp.getString("KeyXcrashDate", "");

        if (dateStr.equals(spDate)) {
            ret = sp.getInt("KeyXcrashErrorTimes", 0);
        } else {
            // Resetting here too means a following save on the same day takes the equal-date
            // branch and keeps its count.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("KeyXcrashDate", dateStr);
            editor.putInt("KeyXcrashErrorTimes", 0);
            editor.commit();
        }
        return ret;
    }
}
