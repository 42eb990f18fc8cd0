/*
 * Divides time into cycles that end at 23:59:59 each day, or at the last second of each ten-minute
 * block when debug is on. It then tells which cycle a timestamp falls in relative to a start time.
 * getCycleEndString gives the boundary, getDistanceToTime turns it into the millis left in the
 * start's cycle, and isInCycleIndex and getCycleIndex add whole intervals to that. Formatting and
 * parsing use the default time zone, and -1 marks a parse failure or a boundary that is not ahead.
 */
package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MessageLabels;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils
{
  // Ten minutes in debug mode, one day otherwise
  public static final long cycleIntervalMs = MessageLabels.isDebug ? 600000L : 86400000L;

  public static boolean isInCurrentCycle(long startTimeMillis)
  {
    if (startTimeMillis >= 0L)
      return isInCycleIndex(startTimeMillis, DeviceUtils.getServerTimeMillis(), 0);
    return false;
  }

  public static boolean isInCycleOf(long startTimeMillis, long checkTimeMillis)
  {
    // Index 1 asks whether the check time lies in the cycle right after the one holding the start.
    return isInCycleIndex(startTimeMillis, checkTimeMillis, 1);
  }

  public static boolean isInCycleIndex(long startTimeMillis, long checkTimeMillis, int cycleIndex)
  {
    boolean inCycle = false;
    if (checkTimeMillis >= startTimeMillis)
    {
      String cycleEndString = getCycleEndString(startTimeMillis);
      // Millis from the start to its own cycle end. A -1 here, from a start at or past that end or
      // from a parse failure, makes the result false.
      long firstCycleMillis = getDistanceToTime(startTimeMillis, cycleEndString);
      if (firstCycleMillis != -1L)
      {
        // Daily example: a start at 10:00:00 has first = 13:59:59, so index 0 spans from the
        // previous day's 23:59:59 up to this day's 23:59:59, and index 1 spans the next 24 h. A
        // check at 15:00 the same day is in index 0, and one at 01:00 the next day is in index 1.
        long cycleEndMillis = startTimeMillis + firstCycleMillis + cycleIndex * cycleIntervalMs;
        long cycleStartMillis = startTimeMillis + firstCycleMillis + cycleIntervalMs * (cycleIndex - 1);
        if ((checkTimeMillis >= cycleStartMillis) && (checkTimeMillis < cycleEndMillis))
          inCycle = true;
      }
    }
    return inCycle;
  }

  /**
   * Returns the millis from timeMillis until the given time of day on the same date, or -1 when
   * that time is not after it or fails to parse.
   */
  public static long getDistanceToTime(long timeMillis, String dayTime)
  {
    long dayTimeMillis = getDayTimeMillis(timeMillis, dayTime);
    long distanceMillis;
    // dayTime has seconds precision while timeMillis has millis, so going from 23:59:58.500 to
    // 23:59:59 gives 500.
    if (dayTimeMillis != -1L)
      distanceMillis = dayTimeMillis - timeMillis;
    else
      distanceMillis = -1L;
    LogUtils.d("TimeUtils", "getFromTimeDistance: delayTime -> " + dayTimeMillis + ", distanceTime -> " + distanceMillis);
    if (distanceMillis <= 0L)
      distanceMillis = -1L;
    return distanceMillis;
  }

  public static long getDistanceFromNowTo(String dayTime){
    // Returns the absolute timestamp of dayTime on the current server date, not a difference.
    return getDayTimeMillis(DeviceUtils.getServerTimeMillis(), dayTime);
  }

  public static long getDayTimeMillis(long timeMillis, String dayTime)
  {
    // SimpleDateFormat is lenient by default, so a dayTime such as 24:00:00 rolls over to the next
    // date instead of failing.
    String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    String dateTimeString = dateString + " " + dayTime;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date;
    try
    {
      date = dateFormat.parse(dateTimeString);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      date = null;
    }
    long dayTimeMillis = -1L;
    if (date != null)
      dayTimeMillis = date.getTime();
    LogUtils.d("TimeUtils", "getDayTime: delayTime -> " + dateTimeString + ", toDayTime -> " + dayTimeMillis);
    return dayTimeMillis;
  }

  public static int getCycleIndex(long startTimeMillis, long checkTimeMillis)
  {
    int cycleIndex = -1;
    if (startTimeMillis <= checkTimeMillis)
    {
      String cycleEndString = getCycleEndString(startTimeMillis);
      long firstCycleMillis = getDistanceToTime(startTimeMillis, cycleEndString);
      if (firstCycleMillis != -1L)
      {
        long firstCycleEndMillis = startTimeMillis + firstCycleMillis;
        // Before the first cycle end the index is 0. After it the count rounds up: 1 ms past gives
        // 1, and 25 h past (daily) gives ceil(1.04) = 2, while exactly at the end gives ceil(0) =
        // 0.
        if (checkTimeMillis < firstCycleEndMillis)
          cycleIndex = 0;
        else
          cycleIndex = (int)Math.ceil((float)(checkTimeMillis - firstCycleEndMillis) / (float)cycleIntervalMs);
      }
    }
    return cycleIndex;
  }

  public static long parseDateTimeMillis(String dateTime)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date;
    try
    {
      date = dateFormat.parse(dateTime);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      date = null;
    }
    if (date != null)
      return date.getTime();
    return -1L;
  }

  public static String formatTime(long timeMillis, String pattern)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
    return dateFormat.format(new Date(timeMillis));
  }

  public static String formatDateTime(long timeMillis){
    return formatTime(timeMillis, "yyyy-MM-dd HH:mm:ss");
  }

  public static long getRemainingMillisNow(){
    return getDistanceToTime(DeviceUtils.getServerTimeMillis(), getCycleEndString(DeviceUtils.getServerTimeMillis()));
  }

  public static long getRemainingMillis(long timeMillis){
    return getDistanceToTime(timeMillis, getCycleEndString(timeMillis));
  }

  public static long getRemainingMinuteMillis(long timeMillis)
  {
    String nextMinuteTime = getMinutesZeroTime(timeMillis);
    long nextMinuteMillis = parseDateTimeMillis(nextMinuteTime);
    long remainingMillis = nextMinuteMillis - timeMillis;
    LogUtils.d("TimeUtils", "getFromMinutesZeroTime, distanceTime -> " + remainingMillis + ", nowTime -> " + timeMillis + ", minutesZeroTime -> " + nextMinuteTime);
    // Clamps to one minute when parsing failed (-1 makes the difference negative) or the gap is
    // out of range.
    if ((remainingMillis > 60000L) || (remainingMillis < 0L))
      remainingMillis = 60000L;
    return remainingMillis;
  }

  public static boolean isStartedToday()
  {
    boolean startedToday = false;
    long startAppStamp = MsgProcessDaoHelper.getInstance().fetchStartAppStamp(AppRuntimeEnv.get().getApplicationContext());
    if (startAppStamp >= 0L)
    {
      long serverTimeMillis = DeviceUtils.getServerTimeMillis();
      startedToday = isInCycleIndex(startAppStamp, serverTimeMillis, 0);
      LogUtils.d("TimeUtils", "isTodayStartApp: startAppStamp -> " + startAppStamp + ", serverTimeMillis -> " + serverTimeMillis + ", isToday -> " + startedToday);
    }
    return startedToday;
  }

  // Last second of the cycle containing the given time, as HH:mm:ss
  public static String getCycleEndString(long timeMillis)
  {
    String timeOfDay = formatTime(timeMillis, "HH:mm:ss");
    String cycleEndString;
    // Ten-minute blocks keep the tens digit of the minute: 14:23:45 gives "14:2" + "9:59" =
    // 14:29:59.
    if (cycleIntervalMs == 86400000L)
      cycleEndString = "23:59:59";
    else if (cycleIntervalMs == 3600000L)
      cycleEndString = timeOfDay.substring(0, 2) + ":59:59";
    else if (cycleIntervalMs == 600000L)
      cycleEndString = timeOfDay.substring(0, 4) + "9:59";
    else
      cycleEndString = "23:59:59";
    return cycleEndString;
  }

  private static String getMinutesZeroTime(long timeMillis)
  {
    // Adding a minute and dropping the seconds gives the start of the next minute: 14:23:45.300
    // becomes 14:24:00, which is 14,700 ms away.
    String timeOfDay = formatDateTime(timeMillis + 60000L);
    if (timeOfDay.length() >= 16)
      return timeOfDay.substring(0, 16) + ":00";
    return timeOfDay;
  }
}
