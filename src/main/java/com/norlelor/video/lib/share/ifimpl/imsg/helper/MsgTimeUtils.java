/*
 * Computes message cutoff times and new-user checks on server time. getCutoffTimeString picks an
 * "HH:mm:ss" checkpoint from TimeUtils.cycleIntervalMs, and getDelayCancelTime and getValidTill
 * turn that checkpoint into TimeUtils distances. The new-user checks compare a stored first-use
 * timestamp with server time by cycle index.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.text.SimpleDateFormat;

public class MsgTimeUtils {


    /**
     * 获取延时取消时间
     *
     * @return 延时取消时间
     */
    public static long getDelayCancelTime() {
        String checkpoint = getCutoffTimeString();
        // Measures from server time explicitly, while getValidTill lets TimeUtils choose "now"
        // itself.
        return TimeUtils.getDistanceToTime(DeviceUtils.getServerTimeMillis(), checkpoint);
    }


    /**
     * 获取消息截至时间
     *
     * @return 距离现在时间
     */
    public static long getValidTill() {
        return TimeUtils.getDistanceFromNowTo(getCutoffTimeString());
    }


    /**
     * 事件点是否处于晚上截至时间点之后
     *
     * @param timeInMillis
     * @return
     */
    public static boolean isAfterNightCutoff(long timeInMillis) {
        String defaultCutoffTime = "23:50:00";
        // The cutoff here is always 23:50:00 of that day, whatever the cycle interval is.
        return timeInMillis > TimeUtils.getDayTimeMillis(timeInMillis, defaultCutoffTime);
    }

    public static boolean isNewUserNextDay() {
        long newUserTimeStamp = MsgProcessDaoHelper.getInstance().fetchNewUserTimestamp(AppRuntimeEnv.get().getApplicationContext());
        long serverTimeMillis = DeviceUtils.getServerTimeMillis();
        // isNewUser makes the same comparison with index 0; the two methods differ only in this
        // index.
        boolean isNewUserNextDay = TimeUtils.isInCycleIndex(newUserTimeStamp, DeviceUtils.getServerTimeMillis(), 1);
        LogUtils.d("iMsg/MsgTimeUtils", "isNewUserNextDay: newUserTimeStamp -> " + newUserTimeStamp + ", serverTimeMillis -> " + serverTimeMillis + ", isNewUserNextDay -> " + isNewUserNextDay);
        return isNewUserNextDay;
    }

    public static boolean isNewUser() {

        long newUserTimeStamp = MsgProcessDaoHelper.getInstance().fetchNewUserTimestamp(AppRuntimeEnv.get().getApplicationContext());
        long serverTimeMillis = DeviceUtils.getServerTimeMillis();
        boolean isNewUser = TimeUtils.isInCycleIndex(newUserTimeStamp, DeviceUtils.getServerTimeMillis(), 0);
        LogUtils.d("iMsg/MsgTimeUtils", "isNewUser: newUserTimeStamp -> " + newUserTimeStamp + ", serverTimeMillis -> " + serverTimeMillis + ", isNewUser -> " + isNewUser);
        return isNewUser;
    }

    private static String getCutoffTimeString() {
        long currentTime = DeviceUtils.getServerTimeMillis();
        // 显示格式"HH:mm:ss"
        String checkpoint;
        // 获取时间字符串 当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // Formats in the device's default time zone; the hour and minute digits below are taken
        // from this string.
        String hmsTime = simpleDateFormat.format(currentTime);
        // At 14:23:10, an hourly cycle gives "14:50:00" and a ten-minute cycle gives "14:2" +
        // "8:00" = "14:28:00". Any other interval falls back to 23:50:00.
        if (TimeUtils.cycleIntervalMs == 86400000L) {
            //全天只显示一次
            checkpoint = "23:50:00";
        } else if (TimeUtils.cycleIntervalMs == 3600000L) {
            //每个小时显示一次
            checkpoint = hmsTime.substring(0,2) + ":50:00";
        } else if (TimeUtils.cycleIntervalMs == 600000L){
            //每10分钟显示一次
            checkpoint = hmsTime.substring(0,4) + "8:00";
        }else {
            checkpoint = "23:50:00";
        }

        return checkpoint;
    }
}
