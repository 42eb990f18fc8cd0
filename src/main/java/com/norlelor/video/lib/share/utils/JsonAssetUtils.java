/*
 * Reading and parsing are separate steps that chain: a null from readAssetText for a missing asset
 * passes through parseJson as null, so callers check only one result.
 */
package com.norlelor.video.lib.share.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.IOException;

/**
 * Reads the JSON files the app ships in its assets.
 */
public class JsonAssetUtils {
    /** The asset's text, or null when the app has no such asset. */
    public static String readAssetText(String path) {
        try {
            // The application context comes from AppRuntimeEnv; StreamUtils reads the whole asset
            // as UTF-8 and closes it.
            return StreamUtils.readString(AppRuntimeEnv.get().getApplicationContext().getAssets().open(path));
        } catch (IOException e) {
            LogUtils.w("JsonAssetUtils", "no asset ", path);
            return null;
        }
    }

    /** The text as a JSON object, or null when there is none. */
    public static JSONObject parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Malformed text is logged and turned into null; fastjson reports parse errors as
            // runtime exceptions, which this catch covers.
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            LogUtils.w("JsonAssetUtils", "bad json");
            return null;
        }
    }
}
