/*
 * Performs a single successful startup of the native downloader through HcdnDownloaderWrapper. It
 * loads the native library whose path comes from a JSON argument, sets the context and assistant
 * parameters, then calls startCube. setCleanAvailable forwards one more parameter, but only after
 * that startup succeeded.
 */
package com.norlelor.video.player.hcdn;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class HcdnManager2 {
    /**
     * Becomes true only when startCube returns true; after a failure the next initialize call
     * tries the whole sequence again.
     */
    private static boolean initialized = false;

    private static final HcdnDownloaderWrapper wrapper = new HcdnDownloaderWrapper();

    /**
     * Synchronized so two callers cannot run the load and start sequence at the same time.
     */
    public static synchronized void initialize(Context context, String path, String rootConfigPath, boolean isCleanEnable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("HCDNManager", "initialize(), mInitialized:" + initialized + ",isCleanEnable:" + isCleanEnable);
        }

        if (!initialized) {
            // path is a JSON object whose libCube.so key holds the library path; if the key is
            // missing the value is null.
            String libCubePath = extractJsonValue("libCube.so", path);

            if (!StringParser.allEmpty(libCubePath)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("HCDNManager", "libCubePath:" + libCubePath);
                }

                // The library has to be loaded, and the parameters set, before startCube is
                // called.
                wrapper.loadNativeLibrary(libCubePath);

                String packetName = context.getPackageName();

                wrapper.setContext(context);
                wrapper.setAssistantParam("root_config_path", rootConfigPath);

                wrapper.setAssistantParam("clean_switch", isCleanEnable ? "1" : "0");

                wrapper.setAssistantParam("package_name", packetName);
                initialized = wrapper.startCube();
                if (LogUtils.mIsDebug)
                    LogUtils.d("HCDNManager", "StartCube(), mSuccessed:" + initialized);
            } else if (LogUtils.mIsDebug)
                LogUtils.d("HCDNManager", "initialize(), libCubePath:" + libCubePath + ", return");
        }
    }

    /**
     * Ignored until initialize has succeeded.
     */
    public static void setCleanAvailable(boolean isAvailable) {
        if (initialized) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("HCDNManager", "setCleanAvailable() " + isAvailable);
            }

            wrapper.setAssistantParam("clean_available", isAvailable ? "1" : "0");
        }
    }

    private static String extractJsonValue(String key, String json) {
        String value = null;
        if (!StringParser.allEmpty(json)) {
            // A malformed JSON string makes parseObject throw, and it is not caught here, so it
            // leaves initialize.
            JSONObject root = JSON.parseObject(json);

            if (root.containsKey(key)) value = root.getString(key);
        }
        return value;
    }
}
