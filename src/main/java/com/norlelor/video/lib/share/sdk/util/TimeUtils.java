/*
 * Date helpers on epoch milliseconds, using Calendar in the device's default time zone. One
 * returns the local midnight of a day, and the other tests whether two instants fall on the same
 * local day.
 */
package com.norlelor.video.lib.share.sdk.util;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static String TAG = "player/TimeUtils";

    public static long getDayStartTimeStamp(long timeStamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeStamp);
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so 14:35:20.500 becomes
        // 00:00:00.000 of the same local day.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        // Logging happens only in debug builds; the result is the same either way.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getDayStartTimeStamp(), dayStartTimeStamp=" + timeInMillis);
        }
        return timeInMillis;
    }

    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        Calendar instance = Calendar.getInstance();
        Calendar otherInstance = Calendar.getInstance();
        instance.setTime(new Date(timeStamp1));
        otherInstance.setTime(new Date(timeStamp2));
        // Compares YEAR (1) and DAY_OF_YEAR (6). Both are needed because December 31 and January 1
        // of the next year have different day numbers in different years, and the same day number
        // in two years must not match.
        boolean sameDay = instance.get(1) == otherInstance.get(1) && instance.get(6) == otherInstance.get(6);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< isTimeStampTheSameDay return " + sameDay);
        }
        return sameDay;
    }
}
