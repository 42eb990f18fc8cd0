/*
 * Keeps three per-user values in shared-preferences stores: an app-entry count held as a string
 * and capped at 5, a first-entry flag for the AI watch page, and a first AI watch video flag. The
 * class holds no state. Each call opens a new SharedPrefsStore on the store it names and reads or
 * writes one key. AIWatchController increments the count and sets the first-entry flag to true
 * when it attaches, and sets that flag to false when it quits.
 */
package com.norlelor.video.app.player.aiwatch;

import android.content.Context;

import com.norlelor.sdk.storage.SharedPrefsStore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public final class AIGuideShowHelper {

    /**
     * 增加用户进入TV应用的次数.
     */
    static void increaseEnterAppTimes(Context context) {
        // Starts at 1 so that a stored value that does not parse is overwritten with 1:
        // Integer.valueOf throws before the assignment, so 1 is what gets saved.
        int enterTimes = 1;

        try {
            //已记录的进入应用次数.
            enterTimes = Integer.valueOf(getEnterAppTimes(context));
            // A negative stored count is reset instead of incremented, so "-3" is saved as "1".
            if (enterTimes < 0) {
                //保存进入应用的次数.
                new SharedPrefsStore(context, "user_enter_app_times").putString("user_enter_app_times", String.valueOf(1));
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/AIGuideShowHelper", "<< increaseEnterAppTimes return " + 1);
                }
                return;
            }

            //max 5, 只记录1-5之间的.
            if (enterTimes >= 5) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/AIGuideShowHelper", "<< increaseEnterAppTimes return " + enterTimes);
                }
                return;
            } else {
                // Counts 0 to 4 step up by one, so "0" becomes "1" and "4" becomes "5". At 5 or
                // more the method has already returned without writing, so the count stays pinned.
                enterTimes += 1;
            }
        } catch (NumberFormatException e) {
            //ignore
        }

        //保存进入应用的次数.
        new SharedPrefsStore(context, "user_enter_app_times").putString("user_enter_app_times", String.valueOf(enterTimes));

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/AIGuideShowHelper", "<< increaseEnterAppTimes return " + enterTimes);
        }
    }

    /**
     * 返回保存的进入应用次数, 默认 "0".
     */
    public static String getEnterAppTimes(Context context) {
        // The store name and the key are the same string. A missing value reads as "0", which
        // increaseEnterAppTimes turns into 1.
        return new SharedPrefsStore(context, "user_enter_app_times").getString("user_enter_app_times", "0");
    }

    /**
     * Writes the flag that isFirstEnterAIWatch reads. AIWatchController stores true in
     * attachToContainer and false in quit.
     */
    static void setFirstEnterAIWatch(Context context, boolean isFirstEnter) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/AIGuideShowHelper", ">> setFirstEnterAIWatch(" + isFirstEnter + ")");
        }

        //第一次进入个性化推荐的提示用户.
        new SharedPrefsStore(context, "user_first_enter_ai").putBoolean2("user_first_enter_ai", isFirstEnter);
    }

    /**
     * Defaults to true until setFirstEnterAIWatch has stored a value.
     */
    public static boolean isFirstEnterAIWatch(Context context) {
        //第一次进入个性化推荐的提示用户.
        boolean isFirstEnterAI = new SharedPrefsStore(context, "user_first_enter_ai").getBoolean("user_first_enter_ai", true);
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/AIGuideShowHelper", "<< isFirstEnterAIWatch return " + isFirstEnterAI);
        }
        return isFirstEnterAI;
    }

    /**
     * Writes the flag that isFirstAIWatchVideo reads, in a store of its own, apart from the
     * first-entry flag.
     */
    public static void setFirstAIWatchVideo(Context context, boolean isVideoPlayJumpToAIWatched) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/AIGuideShowHelper", ">> setFirstAIWatchVideo(" + isVideoPlayJumpToAIWatched + ")");
        }

        //保存是否第一次AI观影视频的标记.
        new SharedPrefsStore(context, "user_first_aiwatch_video").putBoolean2("user_first_aiwatch_video", isVideoPlayJumpToAIWatched);
    }

    /**
     * Defaults to true until setFirstAIWatchVideo has stored a value.
     */
    public static boolean isFirstAIWatchVideo(Context context) {
        boolean isFirstEnter = new SharedPrefsStore(context, "user_first_aiwatch_video").getBoolean("user_first_aiwatch_video", true);
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/AIGuideShowHelper", "<< isFirstAIWatchVideo return " + isFirstEnter);
        }
        return isFirstEnter;
    }
}
