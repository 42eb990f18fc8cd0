/*
 * Turns an object into JSON text with fastjson; any exception is logged and gives null instead of
 * being thrown.
 */
package com.norlelor.video.lib.framework.core.utils;

import com.alibaba.fastjson.JSON;

/**
 * Writes objects as JSON text.
 */
public class JsonUtils {
    public static String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            LogUtils.e("JsonUtils", "toJson: ", e);
            return null;
        }
    }
}
