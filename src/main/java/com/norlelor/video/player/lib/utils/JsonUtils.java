/*
 * Converts between JSON text and player objects. toJson writes any object through fastjson, and
 * parseTips reads a JSON array into TipParams entries. Neither method throws; failures come back
 * as null.
 */
package com.norlelor.video.player.lib.utils;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.base.TipParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns "" for null input and null if serialization throws, so callers can tell these two
     * cases apart.
     */
    public static <T> String toJson(T t) {
        try {
            return t == null ? "" : JSON.toJSONString(t);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each element needs integer "id", "dailycount" and "totalcount" fields; a missing or
     * non-integer field makes the whole parse return null.
     */
    public static ArrayList<TipParams> parseTips(String str) {
        // Null input returns null without logging.
        if (str == null) {
            return null;
        }
        // Text that is not a JSON array, or an element that is not an object, also ends in the
        // catch. Any entries already built are then dropped rather than returned in part.
        try {
            JSONArray array = new JSONArray(str);
            ArrayList<TipParams> arrayList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Integer id = (Integer) jsonObject.get("id");
                Integer dailyCount = (Integer) jsonObject.get("dailycount");
                Integer totalCount = (Integer) jsonObject.get("totalcount");
                // id is stored as timeout, dailycount as position and totalcount as offset.
                arrayList.add(new TipParams().setTimeout(id.intValue()).setPosition(dailyCount.intValue()).setOffset(totalCount.intValue()));
            }
            // An empty array "[]" gives an empty list, not null.
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("TipSendHelper.updateTips parseJsonData exception jsonStr=" + str);
            return null;
        }
    }
}
