/*
 * Gathers small stateless helpers. Number and query-string parsing fall back to a default instead
 * of throwing, and the source type is read from a launch Bundle. Other helpers copy layout params,
 * find the home screen package, and read and write settings through SharedConfigStore. Settings
 * live in two named stores: player_settings holds flags and the audio type, and carousel_history
 * holds the last carousel channel. Each call opens a new SharedConfigStore by name, so nothing is
 * cached here. The PlayerConfig2 helpers add single-entry parameter maps under player_info and
 * sdk_info.
 */
package com.norlelor.video.player.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.utils.SharedConfigStore;

import java.io.Serializable;
import java.util.Collections;

/**
 * Number parsing, bundle and parameter-string reading, and the small player settings stored on
 * the device (hint flags, audio type, last carousel channel).
 */
public class NumberUtils {
    private static final String TAG = "Player/Lib/Utils/NumberUtils";
    private static final String SETTINGS = "player_settings";
    private static final String CAROUSEL_HISTORY = "carousel_history";

    /**
     * Example: "42" gives 42, while "" or "abc" give 0.
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (StringParser.allEmpty(value)) {
            return defaultValue;
        }
        try {
            // Whitespace around the digits is trimmed, so " 42 " gives 42. An out-of-range value
            // such as "3000000000", or a decimal such as "4.2", throws and returns the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static long parseLong(String value, long defaultValue) {
        if (StringParser.allEmpty(value)) {
            return defaultValue;
        }
        try {
            // Same rules as parseInt but for long, so "3000000000" parses here.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        return parseLong(value, defaultValue);
    }

    /**
     * The source type under "videoType", given as a SourceType or as its int code; COMMON when
     * missing or not convertible.
     */
    public static SourceType getSourceType(Bundle bundle) {
        // A null bundle and a missing key both end at COMMON.
        Serializable value = bundle == null ? null : bundle.getSerializable("videoType");
        if (value instanceof SourceType) {
            return (SourceType) value;
        }
        if (value instanceof Integer) {
            // getByInt may return null for an unknown code, which also falls back to COMMON.
            SourceType type = SourceType.getByInt((Integer) value);
            if (type != null) {
                return type;
            }
        }
        return SourceType.COMMON;
    }

    public static SourceType getOverrideValue(Bundle bundle) {
        return getSourceType(bundle);
    }

    /**
     * A pushed play counts as logged in when it carries a cookie.
     */
    public static boolean isLoggedIn(String cookie) {
        return !StringParser.allEmpty(cookie);
    }

    public static boolean isLogin(String cookie) {
        return isLoggedIn(cookie);
    }

    /**
     * The value of key in a "k1=v1&k2=v2" string, "" when absent.
     */
    public static String getParam(String params, String key) {
        if (StringParser.allEmpty(params) || StringParser.allEmpty(key)) {
            return "";
        }
        // Pairs are split on '&' and each is cut at its first '=', so a value may itself hold '='.
        // The first matching pair wins. Example: "a=1&b=x=y" with key "b" gives "x=y".
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs that have no '=' or an empty name, such as "=v".
            if (eq > 0 && key.equals(pair.substring(0, eq))) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }

    public static String getParamValue(String params, String key) {
        return getParam(params, key);
    }

    public static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams source) {
        // MarginLayoutParams and its subclasses are copied as MarginLayoutParams, which keeps the
        // margins. Any fields a subclass adds beyond those are not carried to the copy.
        if (source instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) source);
        }
        return new ViewGroup.LayoutParams(source);
    }

    /**
     * Package name of the home screen the device starts, "" when none is found.
     */
    public static String getLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the match to activities that declare the default category.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (info == null || info.activityInfo == null) ? "" : info.activityInfo.packageName;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return new SharedConfigStore(context, SETTINGS).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        new SharedConfigStore(context, SETTINGS).putBoolean(key, value);
    }

    /**
     * 0 is the default audio type (no Dolby).
     */
    public static void setAudioTypeSetting(Context context, int audioType) {
        // Stored under "audio_type" in player_settings; the value is not range-checked.
        new SharedConfigStore(context, SETTINGS).putInt("audio_type", audioType);
    }

    public static void saveCarouselHistory(Context context, String channelId, String channelName, String sid) {
        // The three values go in as separate writes under channel_id, channel_name and
        // channel_sid. The getters below read them back with "" as the default.
        SharedConfigStore store = new SharedConfigStore(context, CAROUSEL_HISTORY);
        store.putString("channel_id", channelId);
        store.putString("channel_name", channelName);
        store.putString("channel_sid", sid);
    }

    public static String getChannelId(Context context) {
        return new SharedConfigStore(context, CAROUSEL_HISTORY).getString("channel_id", "");
    }

    public static String getChannelName(Context context) {
        return new SharedConfigStore(context, CAROUSEL_HISTORY).getString("channel_name", "");
    }

    public static String getChannelSid(Context context) {
        return new SharedConfigStore(context, CAROUSEL_HISTORY).getString("channel_sid", "");
    }

    /**
     * Keeps the player's own description with the profile's player parameters.
     */
    public static void updateConfig(PlayerConfig2 profile, Object playerInfo) {
        if (profile != null && playerInfo != null) {
            // playerInfo is stored as its String.valueOf text, so the profile keeps that text
            // rather than the object.
            profile.addPlayerParams(Collections.singletonMap("player_info", String.valueOf(playerInfo)));
        }
    }

    public static void updateSdkInfo(PlayerConfig2 profile, String sdkInfo) {
        // The log is written even when profile is null.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateSdkInfo " + sdkInfo);
        }
        if (profile != null) {
            profile.addPlayerParams(Collections.singletonMap("sdk_info", sdkInfo));
        }
    }

    /**
     * Delegates to DataUtils, so both classes print albums the same way.
     */
    public static String albumToString(Album album) {
        return DataUtils.albumToString(album);
    }

    public static String describe(IVideo video) {
        // Only the album and tv ids are printed.
        return video == null ? "IVideo(null)" : "IVideo(albumId=" + video.getAlbumId() + ", tvId=" + video.getTvId() + ")";
    }

    public static String toLogString(IVideo video) {
        return describe(video);
    }
}
