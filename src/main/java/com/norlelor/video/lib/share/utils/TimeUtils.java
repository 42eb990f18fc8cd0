package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.imsg.a.MessageLabels;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils
{
  // Ten minutes in debug mode, one day otherwise
  public static final long cycleIntervalMs = MessageLabels.isDebug ? 600000L : 86400000L;

  /**
   * Negative timestamps mean not set and give false.
   */
  public static boolean isInCurrentCycle(long paramLong)
  {
    if (paramLong >= 0L)
      return isInCycleIndex(paramLong, DeviceUtils.getServerTimeMillis(), 0);
    return false;
  }

  public static boolean isInCycleOf(long paramLong1, long paramLong2)
  {
    return isInCycleIndex(paramLong1, paramLong2, 1);
  }

  /**
   * Index 0 covers from the start time to the end of its cycle; index n covers the nth full cycle
   * after that. E.g. daily, start 10:00, index 1 is the next day from 23:59:59 to 23:59:59.
   */
  public static boolean isInCycleIndex(long paramLong1, long paramLong2, int paramInt)
  {
    boolean bool = false;
    // A check time before the start time is never inside any cycle.
    if (paramLong2 >= paramLong1)
    {
      String str1 = getCycleEndString(paramLong1);
      long l1 = getDistanceToTime(paramLong1, str1);
      if (l1 != -1L)
      {
        long l2 = paramLong1 + l1 + paramInt * cycleIntervalMs;
        long l3 = paramLong1 + l1 + cycleIntervalMs * (paramInt - 1);
        if ((paramLong2 >= l3) && (paramLong2 < l2))
          bool = true;
      }
    }
    return bool;
  }

  /**
   * Returns the millis from paramLong until the given time of day on the same date, or -1 when
   * that time is not after it or fails to parse.
   */
  public static long getDistanceToTime(long paramLong, String paramString)
  {
    long l1 = getDayTimeMillis(paramLong, paramString);
    long l2;
    if (l1 != -1L)
      l2 = l1 - paramLong;
    else
      l2 = -1L;
    LogUtils.d("TimeUtils", "getFromTimeDistance: delayTime -> " + l1 + ", distanceTime -> " + l2);
    if (l2 <= 0L)
      l2 = -1L;
    return l2;
  }

  public static long getDistanceFromNowTo(String paramString){
    return getDayTimeMillis(DeviceUtils.getServerTimeMillis(), paramString);
  }

  public static long getDayTimeMillis(long paramLong, String paramString)
  {
    // Uses the default time zone for both format and parse.
    String str1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(paramLong));
    String str2 = str1 + " " + paramString;
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date localDate1;
    try
    {
      localDate1 = localSimpleDateFormat.parse(str2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localDate1 = null;
    }
    long l = -1L;
    if (localDate1 != null)
      l = localDate1.getTime();
    LogUtils.d("TimeUtils", "getDayTime: delayTime -> " + str2 + ", toDayTime -> " + l);
    return l;
  }

  public static int getCycleIndex(long paramLong1, long paramLong2)
  {
    int i = -1;
    if (paramLong1 <= paramLong2)
    {
      String str = getCycleEndString(paramLong1);
      long l1 = getDistanceToTime(paramLong1, str);
      if (l1 != -1L)
      {
        long l2 = paramLong1 + l1;
        if (paramLong2 < l2)
          i = 0;
        else
          i = (int)Math.ceil((float)(paramLong2 - l2) / (float)cycleIntervalMs);
      }
    }
    return i;
  }

  public static long parseDateTimeMillis(String paramString)
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date localDate1;
    try
    {
      localDate1 = localSimpleDateFormat.parse(paramString);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localDate1 = null;
    }
    if (localDate1 != null)
      return localDate1.getTime();
    return -1L;
  }

  public static String formatTime(long paramLong, String paramString)
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(paramString);
    return localSimpleDateFormat.format(new Date(paramLong));
  }

  public static String formatDateTime(long paramLong){
    return formatTime(paramLong, "yyyy-MM-dd HH:mm:ss");
  }

  public static long getRemainingMillisNow(){
    return getDistanceToTime(DeviceUtils.getServerTimeMillis(), getCycleEndString(DeviceUtils.getServerTimeMillis()));
  }

  public static long getRemainingMillis(long paramLong){
    return getDistanceToTime(paramLong, getCycleEndString(paramLong));
  }

  public static long getRemainingMinuteMillis(long paramLong)
  {
    String str = getMinutesZeroTime(paramLong);
    long l1 = parseDateTimeMillis(str);
    long l2 = l1 - paramLong;
    LogUtils.d("TimeUtils", "getFromMinutesZeroTime, distanceTime -> " + l2 + ", nowTime -> " + paramLong + ", minutesZeroTime -> " + str);
    // Clamps to 0..60000 ms so a bad parse or clock skew still gives a one-minute wait at most.
    if ((l2 > 60000L) || (l2 < 0L))
      l2 = 60000L;
    return l2;
  }

  public static boolean isStartedToday()
  {
    boolean bool = false;
    // Started today when the stored start stamp is in the same cycle as server time now.
    long l1 = MsgProcessDaoHelper.getInstance().fetchStartAppStamp(AppRuntimeEnv.get().getApplicationContext());
    if (l1 >= 0L)
    {
      long l2 = DeviceUtils.getServerTimeMillis();
      bool = isInCycleIndex(l1, l2, 0);
      LogUtils.d("TimeUtils", "isTodayStartApp: startAppStamp -> " + l1 + ", serverTimeMillis -> " + l2 + ", isToday -> " + bool);
    }
    return bool;
  }

  // Last second of the cycle containing the given time, as HH:mm:ss
  public static String getCycleEndString(long paramLong)
  {
    String str1 = formatTime(paramLong, "HH:mm:ss");
    String str3;
    // Only the daily, hourly and 10-minute lengths are handled; any other length falls back to end
    // of day. For 10 minutes, "14:23:05" gives "14:29:59".
    if (cycleIntervalMs == 86400000L)
      str3 = "23:59:59";
    else if (cycleIntervalMs == 3600000L)
      str3 = str1.substring(0, 2) + ":59:59";
    else if (cycleIntervalMs == 600000L)
      str3 = str1.substring(0, 4) + "9:59";
    else
      str3 = "23:59:59";
    return str3;
  }

  private static String getMinutesZeroTime(long paramLong)
  {
    // Adds a minute and zeroes the seconds, giving the start of the next minute.
    String str1 = formatDateTime(paramLong + 60000L);
    if (str1.length() >= 16)
      return str1.substring(0, 16) + ":00";
    return str1;
  }
}
