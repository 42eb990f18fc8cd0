/*
 * Stores message display flags and a per-cycle launch counter in one preference file named
 * "gift_msg". Gift flags are keyed by message id, while the point and recommendation flags use
 * fixed keys. The recommendation flag and the launch count only count while their saved
 * server-time stamp falls in TimeUtils' current cycle, so the mark and save methods write a
 * timestamp along with the value. Every call opens a fresh PreferenceHelper.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.TimeUtils;

public class MsgPreference {

    public static boolean isGiftShown(Context context, long giftMsgId) {
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        // The key is the id as a decimal string; an id that was never marked reads as false.
        return giftMsgProcess.getBoolean(String.valueOf(giftMsgId), false);
    }

    public static void markGiftShown(Context context, long giftMsgId) {
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        giftMsgProcess.putBoolean(String.valueOf(giftMsgId), true);
    }

    public static boolean isPointShown(Context context) {
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        // No timestamp is stored with this flag, so unlike the recommendation flag it is not
        // limited to the current cycle.
        return giftMsgProcess.getBoolean("msg_point", false);
    }

    public static void markPointShown(Context context) {
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        giftMsgProcess.putBoolean("msg_point", true);
    }

    /**
     * 是否有首页推荐信息
     *
     * @param context
     * @return
     */
    public static boolean isRecommendNotify(Context context) {
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        boolean isRecommendNotify = giftMsgProcess.getBoolean("msg_recommend", false);

        // Reads -1 when the recommendation was never marked.
        long recommendTimeStamp = giftMsgProcess.getLong("msg_recommend_time", -1L);
        //判断个性化推荐时间戳是否当天
        boolean isToday = TimeUtils.isInCurrentCycle(recommendTimeStamp);
        LogUtils.d("iMsg/MsgPreference", "isRecommendNotify: recommendTime -> " + recommendTimeStamp + ", isToday -> " + isToday + ", recommend -> " + isRecommendNotify);
        // Both conditions must hold: the flag is set and its timestamp falls in the current cycle.
        return isRecommendNotify && isToday;
    }

    /**
     * 首页推荐信息通知
     *
     * @param context
     */
    public static void markRecommendNotify(Context context) {

        // Writes the flag and its server-time stamp together; isRecommendNotify needs both.
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        //首页通知TAB数字变更
        giftMsgProcess.putBoolean(
                "msg_recommend", true);
        //更新个性化推荐信息时间戳
        giftMsgProcess.putLong(
                "msg_recommend_time", DeviceUtils.getServerTimeMillis());
    }

    /**
     * 获取当天启动次数
     *
     * @param context
     * @return
     */
    public static int fetchDayStartCount(Context context) {
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        int startCount = giftMsgProcess.getInt("msg_start_count", 0);

        long startTimeStamp = giftMsgProcess.getLong("msg_start_time", -1L);
        //判断启动时间戳是否当天
        boolean isToday = TimeUtils.isInCurrentCycle(startTimeStamp);
        LogUtils.d("iMsg/MsgPreference", "fetchDayStartCount: startCount -> " + startCount + ", startTime -> " + startTimeStamp + ", today -> " + isToday);
        // Returns 0 when no timestamp was saved or it belongs to an earlier cycle; for example, a
        // count of 3 saved in the previous cycle reads as 0.
        return (startTimeStamp <= 0 || !isToday) ? 0 : startCount;
    }

    /**
     * 保存当天启动次数
     *
     * @param context
     * @param currentStartCount
     */
    public static void saveDayStartCount(Context context, int currentStartCount) {

        // The caller passes the new total; saving it also stamps the current server time, which
        // keeps the count readable for this cycle.
        PreferenceHelper giftMsgProcess = new PreferenceHelper(context, "gift_msg");
        //更新启动次数
        giftMsgProcess.putInt(
                "msg_start_count", currentStartCount);
        //更新启动时间戳
        giftMsgProcess.putLong(
                "msg_start_time", DeviceUtils.getServerTimeMillis());
    }

    /**
     * Whether a message the app builds itself was already shown today: the recommendation or the
     * point message.
     */
    public static boolean isLocalMsgShown(Context context) {
        return isRecommendNotify(context) || isPointShown(context);
    }
}
