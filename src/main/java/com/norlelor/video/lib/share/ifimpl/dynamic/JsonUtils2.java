package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class JsonUtils2 {
    /**
     * Returns def when obj is null, the key is absent, or fastjson throws on conversion, and the
     * failure is only logged at debug level.
     */
    public static String getString(JSONObject obj, String key, String def) {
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
}
