/*
 * Static helpers that join a path and a query map into one string, swap null for a fallback, and
 * read string or integer fields from a fastjson object. The JSON readers print and swallow
 * JSONException, so callers always get a value and cannot tell a failed read from a missing key.
 * The methods share no state and can be called in any order.
 */
package com.norlelor.video.lib.share.uikit2.tclp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Small helpers for building jump paths and reading JSON fields without throwing.
 */
public class UrlUtils {
    /**
     * Returns the path unchanged when params is empty; params must not be null. Keys follow the
     * map's iteration order and neither keys nor values are URL-encoded. Null values become empty,
     * e.g. {a=null} gives "p?a=".
     */
    public static String buildUrl(String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        // The early return is what keeps the deleteCharAt below correct: it runs only after at
        // least one "key=value&" was appended, so it always removes an "&" and never the last
        // character of the path.
        if (params.size() > 0) {
            sb.append("?");
        } else {
            return sb.toString();
        }
        for (String key : params.keySet()) {
            // Each pair ends in "&"; e.g. {a=1, b=2} in that order builds "p?a=1&b=2&" before the
            // trim.
            String value = valueOrDefault(params.get(key), "");
            sb.append(key).append("=").append(value).append("&");
        }
        // Drops the trailing "&" left by the loop.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Only null is replaced; an empty string is returned as is.
     */
    public static String valueOrDefault(String src, String def) {
        return src == null ? def : src;
    }

    /**
     * Returns def when the object is null, the key is absent, or fastjson throws JSONException
     * while reading.
     */
    public static String getStringOrDefault(JSONObject jsonObject, String name, String def) {
        String result = def;
        if (jsonObject == null) {
            return result;
        }
        try {
            // A key whose value is JSON null also gives null here, so it falls back to def just
            // like an absent key.
            String tmp = jsonObject.getString(name);
            if (tmp != null) {
                result = tmp;
            }
        } catch (JSONException e) {
            // The error is only printed; result still holds def.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same fallbacks as getStringOrDefault; a value that cannot be read as an integer also yields
     * def.
     */
    public static int getIntOrDefault(JSONObject jsonObject, String name, int def) {
        int result = def;
        if (jsonObject == null) {
            return result;
        }
        try {
            // The boxed result lets an absent key or JSON null keep def instead of unboxing to a
            // NullPointerException.
            Integer tmp = jsonObject.getInteger(name);
            if (tmp != null) {
                result = tmp;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inserts suffix before the last dot, e.g. ("a/b.png", "_2x") gives "a/b_2x.png". An empty
     * path or one without a dot returns "", not the input.
     */
    public static String insertSuffixBeforeExtension(String filePath, String suffix) {
        if (!TextUtils.isEmpty(filePath)) {
            // The last dot may sit in a directory name, e.g. ("a.b/c", "_2x") gives "a_2x.b/c",
            // and a leading dot gives ".png" to "_2x.png".
            int extensionIndex = filePath.lastIndexOf(".");
            if (extensionIndex >= 0) {
                StringBuilder result = new StringBuilder(filePath);
                result.insert(extensionIndex, suffix);
                return result.toString();
            }
        }
        return "";
    }
}
