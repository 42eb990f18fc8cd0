package com.norlelor.video.app.epg.ui.search.util;

import android.annotation.SuppressLint;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

@SuppressLint({"SimpleDateFormat"})
public class LogStringUtils {
    public static String appendChars(String logInfo, char[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == '\u0000') {
                LogUtils.e("Log-Record", ">>>>> chars is invalid --- has empty data");
                return logInfo;
            }
        }
        return logInfo + String.valueOf(array);
    }
}
