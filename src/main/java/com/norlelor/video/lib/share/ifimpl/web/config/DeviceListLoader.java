/*
 * Fetches the device configuration JSON through the common API, parses it with fastjson into a
 * DeviceListModel and hands the result to a LoadCallback. When the request fails, returns empty
 * text or cannot be parsed, it falls back to the disk-cached copy. A non-empty network response is
 * written under the same cache key that the fallback reads. An integer source tag travels through
 * parseDeviceList into handleParseFailure and decides whether a failure moves on to the file or
 * ends the load with onError.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.api.ApiFactory;
import com.norlelor.video.api.ICommonApiCallback;
import com.norlelor.video.lib.framework.core.cache.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

class DeviceListLoader {
    private final String url = "http://static.videoapp.example/ext/tv/app/dynamic_config_epg.json";

    interface LoadCallback {
        void onLoaded(DeviceListModel model);
        void onError(String error);
    }

    DeviceListLoader() {
        LogUtils.d("ConfigLoaderRequest", "ConfigDataRequest url: http://static.videoapp.example/ext/tv/app/dynamic_config_epg.json");
    }

    void load(final LoadCallback callback) {
        final long startTime = SystemClock.elapsedRealtime();
        // The start time is taken before the call so that the success log can report the elapsed
        // milliseconds.
        ApiFactory.getCommonApi().call(url, new ICommonApiCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d("ConfigLoaderRequest", "get network device info cost: " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                if (!StringUtils.isEmpty(result)) {
                    Log.d("ConfigLoaderRequest", "get device info from network: " + result);
                    // Parsing, including the onLoaded call, runs before the write on the next
                    // line. A fallback triggered here therefore reads the previously cached copy,
                    // not this response. The response is still cached afterwards, even if it
                    // failed to parse.
                    DeviceListLoader.this.parseDeviceList(1, result, callback);
                    CacheHelper.getDiskCache().put("config/dynamic_config_epg.json", result);
                    return;
                }
                Log.e("ConfigLoaderRequest", "get network device info success failed");
                // Empty network text skips parsing and goes straight to the cached file.
                DeviceListLoader.this.loadFromFile(callback);
            }

            @Override
            public void onException(Exception e, String url) {
                new ExceptionReporter().report(e, "ApiFactory.getCommonApi()");
                Log.e("ConfigLoaderRequest", "get network device info exception: " + e);
                DeviceListLoader.this.loadFromFile(callback);
            }
        }, false, "");
    }

    private void loadFromFile(LoadCallback callback) {
        String deviceListJson = CacheHelper.getDiskCache().get("config/dynamic_config_epg.json", String.class);
        Log.d("ConfigLoaderRequest", "get device info from file: " + deviceListJson);
        // An absent or empty cache entry ends the load with onError. Otherwise the text is parsed
        // with tag 2, so a second failure cannot loop back here.
        if (StringUtils.isEmpty(deviceListJson)) {
            callback.onError("device list is empty in both network and file");
        } else {
            parseDeviceList(2, deviceListJson, callback);
        }
    }

    // from: 1 = network response, 2 = cached file
    private void parseDeviceList(int from, String jsonStr, LoadCallback callback) {
        try {
            DeviceListModel model = JSON.parseObject(jsonStr, DeviceListModel.class);
            // A null parse result takes the same path as a thrown parse error.
            if (model != null) {
                callback.onLoaded(model);
            } else {
                handleParseFailure(from, callback);
            }
        } catch (Exception e) {
            Log.e("ConfigLoaderRequest", "parseDeviceList exception: " + e.getMessage());
            handleParseFailure(from, callback);
        }
    }

    // A failed network result falls back to the cached file; a failed file result is reported.
    private synchronized void handleParseFailure(int from, LoadCallback callback) {
        switch (from) {
            case 1:
                loadFromFile(callback);
                return;
            case 2:
                callback.onError("parse device list error");
                return;
            // Any tag other than 1 or 2 returns without calling the callback at all.
            default:
                return;
        }
    }
}
