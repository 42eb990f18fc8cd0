/*
 * Reads fields and objects out of JSON with fastjson and turns every JSONException into a default
 * value or a null, logged at debug level, so callers never see the exception. The getters work on
 * an already parsed object and fall back on the default. The parse methods take raw text and
 * return null on failure.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    /**
     * Returns def when obj is null, the key is absent, or fastjson throws on conversion, and the
     * failure is only logged at debug level.
     */
    public static String getString(JSONObject obj, String key, String def) {
        // Starting from def means every path that does not reach the assignment below, including
        // the catch, returns the default unchanged.
        String ret = def;
        try {
            if (obj != null) {
                String tmpValue = obj.getString(key);
                // A null value keeps def rather than overwriting it with null.
                if (tmpValue != null) {
                    ret = tmpValue;
                }
            }
        } catch (JSONException e) {
            LogUtils.d("FuncsUtils", "getString, key = " + key + ", put def = " + ret);
        }
        return ret;
    }

    /**
     * Same fallback rules as getString: null obj, missing key or a failed conversion all yield
     * def.
     */
    public static boolean getBoolean(JSONObject obj, String key, boolean def) {
        boolean ret = def;
        try {
            if (obj != null) {
                // fastjson returns null for a missing key
                Boolean tmp = obj.getBoolean(key);
                if (tmp != null) {
                    ret = tmp.booleanValue();
                }
            }
        } catch (JSONException e) {
            LogUtils.d("FuncsUtils", "getBoolean, key = " + key + ", put def = " + ret);
        }
        return ret;
    }

    /** The text as a JSON object, or null when it is not one. */
    public static JSONObject parseJsonObject(String text) {
        try {
            // Only JSONException is caught: the caller gets null and the failed text goes to the
            // debug log.
            return JSON.parseObject(text);
        } catch (JSONException e) {
            LogUtils.d("FuncsUtils", "parseJsonObject failed: " + text);
            return null;
        }
    }

    public static Album parseAlbum(String text) {
        try {
            return JSON.parseObject(text, Album.class);
        } catch (JSONException e) {
            LogUtils.d("FuncsUtils", "parseAlbum failed: " + text);
            return null;
        }
    }

    public static ArrayList<Album> parseAlbumList(String text) {
        try {
            List<Album> list = JSON.parseArray(text, Album.class);
            // The parsed list is copied into an ArrayList to fit the return type; a null result
            // from fastjson stays null rather than becoming an empty list.
            return list == null ? null : new ArrayList<Album>(list);
        } catch (JSONException e) {
            LogUtils.d("FuncsUtils", "parseAlbumList failed: " + text);
            return null;
        }
    }

    /** Whether the video plays from the device itself rather than from the platform. */
    public static boolean isLocalSource(SourceType sourceType) {
        // True for exactly these three source types; every other type, and null, gives false.
        return sourceType == SourceType.OUTSIDE || sourceType == SourceType.PUSH_VOD || sourceType == SourceType.PUSH_LIVE;
    }
}
