/*
 * Builds a fastjson object from build, CPU, memory and MAC values and returns it serialised as one
 * JSON string.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

/**
 * The device as reports describe it.
 */
public class DevicesInfo {
    public static String getDevicesInfoJson(Context context) {
        JSONObject json = new JSONObject();
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("sdk", Build.VERSION.SDK_INT);
        json.put("cpu", DeviceUtils.getCpuCoreNums());
        json.put("memory", DeviceUtils.getTotalMemory());
        json.put("mac", DeviceUtils.getMd5FormatMacAddr());
        // A null context gives an empty package name instead of a NullPointerException; no other
        // field reads the context.
        json.put("package", context == null ? "" : context.getPackageName());
        return json.toJSONString();
    }
}
