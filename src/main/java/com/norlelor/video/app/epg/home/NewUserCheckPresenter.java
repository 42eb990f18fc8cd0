/*
 * Static helpers that keep new-user facts in preferences. The new-user timestamp is stored in the
 * "new_user_check_system" store. The new-user flag and whether the server should still be asked
 * are stored in the "app_new_user" store. Reads fall back to defaults when nothing was saved: -1
 * for the timestamp, true for the server check and false for the flag. Saving the timestamp also
 * copies it into NewUserTimeCache.
 */
package com.norlelor.video.app.epg.home;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.user.NewUserTimeCache;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.TimeUtils;

public class NewUserCheckPresenter {
    private static final String TAG = "NewUserCheckPresenter";
    private static final String NEW_USER_TIME_STAMP_SYSTEM = "new_user_check_system";
    private static final String NEW_USER_TIME_STAMP = "new_user_time_stamp";
    private static final String PREF_NEW_USER_FLAG = "app_new_user";
    private static final String IS_CHECK_NEW_USER_FROM_SERVER = "is_check_new_user_from_server";

    /**
     * Logs an error and saves nothing when the application context is unavailable; otherwise it
     * writes the preference first and then the cache.
     */
    public static void saveNewUserTimeStamp(long newUserTimeStamp) {
        LogUtils.d(TAG, "saveNewUserTimeStamp, new user time stamp : " + newUserTimeStamp);
        LogUtils.d(TAG, "saveNewUserTimeStamp, new user date: " + TimeUtils.formatDateTime(newUserTimeStamp));
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if(context == null) {
            LogUtils.e(TAG, "context is null!");
            return;
        }

        PreferenceHelper.getInstance(context, NEW_USER_TIME_STAMP_SYSTEM).save(NEW_USER_TIME_STAMP, newUserTimeStamp);
        NewUserTimeCache.getInstance().saveTimeStamp(context, newUserTimeStamp);
    }

    /**
     * Returns -1 when no timestamp has ever been saved.
     */
    public static long getNewUserTimeStamp() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        long lastNewUserTimeStamp = PreferenceHelper.getInstance(context, NEW_USER_TIME_STAMP_SYSTEM).get(NEW_USER_TIME_STAMP, -1L);
        LogUtils.d(TAG, "getNewUserTimeStamp, new user time stamp=" + lastNewUserTimeStamp);
        return lastNewUserTimeStamp;
    }

    /**
     * Non-positive input yields -1, so getMidnightTimeStamp(getNewUserTimeStamp()) with nothing
     * stored returns -1. Otherwise TimeUtils computes the day time from the timestamp and its
     * cycle-end string.
     */
    public static long getMidnightTimeStamp(long timeStamp) {
        long midnightTimeStamp;
        if (timeStamp <= 0) {
            midnightTimeStamp = -1;
        } else {
            midnightTimeStamp = TimeUtils.getDayTimeMillis(timeStamp, TimeUtils.getCycleEndString(timeStamp));
            LogUtils.d(TAG, "getMidnightTimeStamp, current midnight time stamp : " + midnightTimeStamp);
        }
        return midnightTimeStamp;
    }

    /**
     * Defaults to true, so the server keeps being asked until false is saved through
     * setCheckNewUserFromServer.
     */
    public static boolean isCheckNewUserFromServer(Context context) {
        boolean isCheckNewUserFromServer = PreferenceHelper
                .getInstance(context, "app_new_user")
                .get(IS_CHECK_NEW_USER_FROM_SERVER, true);
        return isCheckNewUserFromServer;
    }

    public static void setCheckNewUserFromServer(Context context, boolean isCheckNewUserFromServer) {
        PreferenceHelper.getInstance(context, "app_new_user").save(
                IS_CHECK_NEW_USER_FROM_SERVER, isCheckNewUserFromServer);
    }

    /**
     * Defaults to false: a device with no saved flag counts as not new.
     */
    public static boolean isNewUser(Context context) {
        boolean isNewUser = PreferenceHelper
                .getInstance(context, "app_new_user")
                .get(PREF_NEW_USER_FLAG, false);
        LogUtils.d(TAG, "isNewUser: " + isNewUser);
        return isNewUser;
    }

    public static void setNewUser(Context context, boolean isNewUser) {
        LogUtils.d(TAG, "setNewUser: isNewUser=" + isNewUser);
        PreferenceHelper.getInstance(context, "app_new_user").save(
                PREF_NEW_USER_FLAG, isNewUser);
    }
}
