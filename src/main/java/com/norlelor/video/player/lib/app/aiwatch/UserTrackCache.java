/*
 * Keeps a short history of AI watch user actions as one comma-separated string in settings.
 * saveUserTrack trims old entries, then appends one entry built from its arguments joined with
 * colons; getUserTrack reads the stored string, which AIWatchPreloader sends as the preload
 * request's key 4 value.
 */
package com.norlelor.video.player.lib.app.aiwatch;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.util.SettingsUtils;

import java.util.Arrays;

public class UserTrackCache {
    private final static char SEPARATOR = ",".charAt(0);

    public static String saveUserTrack(Context context, Object... vals) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UserTrackCache", ">> saveUserTrack, vals=" + Arrays.toString(vals));
        }
        // Old entries are kept whole while fewer than 25 are stored; from 25 up, only the last 10
        // stay. With 30 stored entries pos is 20, so entries 20 to 29 are copied, each followed by
        // a comma, before the new entry.
        int len = 25;
        int mod = 10;
        String userTrack = getUserTrack(context);
        StringBuilder sb = new StringBuilder();
        if (userTrack.length() > 0) {
            String[] array = userTrack.split(",");
            int pos = 0;
            if (array.length - len < 0) {
                pos = 0;
            } else {
                pos = array.length - mod;
            }
            for (int i = pos; i < array.length; i++) {
                sb.append(array[i]).append(",");
            }
        }
        // For vals ("a", 5) the new entry is "a:5".
        for (int i = 0; i < vals.length; i++) {
            if (i > 0) {
                sb.append(":");
            }
            sb.append(vals[i]);
        }
        // With no vals, the copied entries end in a comma, which is dropped here.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == SEPARATOR) {
            sb.deleteCharAt(sb.length() - 1);
        }
        userTrack = sb.toString();

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UserTrackCache", "<< saveUserTrack, newUserTrack: " + userTrack);
        }
        SettingsUtils.putSettingCompat(context, "user_ai_watch_track", "user_ai_watch_track", userTrack);

        return userTrack;
    }

    public static String getUserTrack(Context context) {
        String userTrack = SettingsUtils.getSettingCompat(context, "user_ai_watch_track", "user_ai_watch_track");
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UserTrackCache", "<< getUserTrack : " + userTrack);
        }
        return userTrack;
    }

}
