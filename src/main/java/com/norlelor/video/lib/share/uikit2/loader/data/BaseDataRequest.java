/*
 * Builds the capability filter that page requests send as a JSON string, so the server learns
 * whether this device allows small-window play and 4K.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

abstract class BaseDataRequest
{
    protected static JSONObject buildFilterJson()
    {
        JSONObject filter = new JSONObject();

        // Small-window play is reported as unsupported when the capability config disallows it or
        // when the player runs in multiple processes; the first condition decides which message is
        // logged.
        boolean isSupportSmallWindow = true;
        if (!AppCapabilityManager.getInstance().getConfig().isSupportSmallWindowPlay()) {
            isSupportSmallWindow = false;
            Log.d("BaseDataRequest", "the reason for the filter is 不支持小窗口");
        } else if (AppCapabilityManager.getInstance().getConfig().supportPlayerMultiProcess()) {
            isSupportSmallWindow = false;
            Log.d("BaseDataRequest", "the reason for the filter is 支持多进程");
        }
        filter.put("isSupportSmallWindow", isSupportSmallWindow);

        boolean isSupport4K = true;
        if (ServiceManager.getPlayerConfigProvider().isDisable4K()) {
            isSupport4K = false;
        }
        filter.put("isSupport4K", isSupport4K);
        return filter;
    }
}
