/*
 * Saves and reads two AI-watch settings through SettingsUtils, both in one named settings file: a
 * favor tag string and a flag for whether the favor tag page was shown. Each save writes under a
 * fixed key, and each read returns the stored value, logging it in debug builds.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.util.SettingsUtils;

public class PlayerPersistenceUtils {
    public static void saveAIWatchFavorTag(Context ctx,String favorTag) {
        SettingsUtils.putDataString(ctx, AIWATCH_PREFS, KEY_AIWATCH_FAVOR_TAG, favorTag);
    }
    
    public static String getAIWatchFavorTag(Context ctx) {
        // Returns null when no tag has been saved, since null is the default passed in.
        String favorTag = SettingsUtils.getDataString(ctx, AIWATCH_PREFS, KEY_AIWATCH_FAVOR_TAG, null);
        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getAIWatchFavorTag() return " + favorTag);
        }
        return favorTag;
    }
    
    
    public static void saveAIWatchFavorTagPageShown(Context ctx, boolean pageShown) {
        SettingsUtils.putDataBoolean(ctx, AIWATCH_PREFS, KEY_IS_AIWATCH_FAVOR_TAG_PAGE_SHOWN,pageShown);
    }
    
    public static boolean isAIWatchFavorTagPageShown(Context ctx) {
        // No default is passed here, so the value read before any save is whatever
        // SettingsUtils.getDataBoolean returns.
        boolean pageShown =SettingsUtils.getDataBoolean(ctx, AIWATCH_PREFS, KEY_IS_AIWATCH_FAVOR_TAG_PAGE_SHOWN);
        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getIsAIWatchFavorTagPageShown() return " + pageShown);
        }
        return pageShown;
    }
    
    private static final String TAG = "Player/PlayerPersistenceUtils";
    private static final String AIWATCH_PREFS = "file_name_ai_watch";
    private static final String KEY_AIWATCH_FAVOR_TAG = "key_ai_watch_favor_tag";
    private static final String KEY_IS_AIWATCH_FAVOR_TAG_PAGE_SHOWN = "key_is_ai_watch_favor_tag_page_shown";
}
