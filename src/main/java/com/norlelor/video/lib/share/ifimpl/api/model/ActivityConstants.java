/*
 * Holds the int codes for the activity state shown (ended, none, free ad, sign-in, undetermined)
 * and the key name of the new-user activity A/B test.
 */
package com.norlelor.video.lib.share.ifimpl.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 签到活动常量定义
 */
public class ActivityConstants {
    /**  Activity类型 */
    // 活动已结束
    public static final int ACTIVITY_TYPE_FINISH = -1;
    // 无活动
    public static final int ACTIVITY_TYPE_NO    = 0;
    // 免费广告
    public static final int ACTIVITY_TYPE_FREE_AD = 1;
    // 签到活动
    public static final int ACTIVITY_TYPE_GIFT = 2;
    // 未判定
    public static final int ACTIVITY_TYPE_NONE = -2;
    /**
     * Has source retention only: it marks int values meant to be one of the ACTIVITY_TYPE codes
     * and is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityType {}

    /** ABTest相关业务类型 */
    // 新用户活动AB测试类型
    public static final String ABTEST_TYPE_NEW_USER_ACTIVITY = "NewUserActivityType";
}
