/*
 * Parses JSON text into a fastjson object and turns empty input and parse errors into null, so
 * callers check one value.
 */
package com.norlelor.video.player.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class JsonUtils {

	private static final String TAG = "DataUtils";

	/**
	 * Returns null for empty input or unparsable JSON; parse errors are logged, not thrown.
	 */
	public static JSONObject parseToJsonObject(String string) {
        JSONObject ret = null;
        boolean empty = StringParser.allEmpty(string);
		if (!empty) {
			try {
				ret = JSON.parseObject(string);
			} catch (Exception e) {
				// Every exception is caught here, so callers never see a throw from parsing; the
				// whole input goes to the error log.
				LogUtils.e(TAG, "parseToJsonObject failure:" + e + ", json:" + string);
			}
		}
		
		return ret;
	}
}
