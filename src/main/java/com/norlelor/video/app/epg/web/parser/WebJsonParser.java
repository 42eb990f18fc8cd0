/*
 * Reads single fields from a fastjson JSONObject through static getters, each pulling one fixed
 * key of user, VIP, album, page or purchase data. No state is kept and the getters are
 * independent, so any order works; a null object maps to an empty string, zero or false depending
 * on return type.
 */
package com.norlelor.video.app.epg.web.parser;

import com.alibaba.fastjson.JSONObject;

public class WebJsonParser {
    /**
     * A null object gives an empty string, but a non-null object lacking "vip_date" gives null
     * from getString, so callers may see either for an absent value; the other String getters
     * follow the same pattern.
     */
    public static String getVipDate(JSONObject json) {
        return json != null ? json.getString("vip_date") : "";
    }
    
    public static String getVipTime(JSONObject json) {
        return json != null ? json.getString("vip_time") : "";
    }
    
    public static String getFrom(JSONObject json) {
        return json != null ? json.getString("from") : "";
    }
    
    public static String getCookie(JSONObject json) {
        return json != null ? json.getString("cookie") : "";
    }
    
    public static String getUid(JSONObject json) {
        return json != null ? json.getString("uid") : "";
    }
    
    public static String getUserAccount(JSONObject json) {
        return json != null ? json.getString("user_account") : "";
    }
    
    public static String getUserName(JSONObject json) {
        return json != null ? json.getString("user_name") : "";
    }
    
    /**
     * getIntValue yields 0 both for a null object and for a missing key, so 0 cannot tell an
     * absent user_type from an explicit zero.
     */
    public static int getUserType(JSONObject json) {
        return json != null ? json.getIntValue("user_type") : 0;
    }
    
    /**
     * The short-circuit && returns false for a null object without calling getBooleanValue, which
     * itself gives false for a missing key.
     */
    public static boolean isLitchi(JSONObject json) {
        return json != null && json.getBooleanValue("isLitchi");
    }
    
    public static String getName(JSONObject json) {
        return json != null ? json.getString("name") : "";
    }
    
    public static String getAlbum(JSONObject json) {
        return json != null ? json.getString("album") : "";
    }
    
    public static String getAlbumList(JSONObject json) {
        return json != null ? json.getString("albumList") : "";
    }
    
    public static String getPlayH5Type(JSONObject json) {
        return json != null ? json.getString("play_h5_type") : "";
    }
    
    public static String getToPlay(JSONObject json) {
        return json != null ? json.getString("toPlay") : "";
    }
    
    public static int getPageType(JSONObject json) {
        return json != null ? json.getIntValue("page_type") : 0;
    }
    
    public static int getEnterType(JSONObject json) {
        return json != null ? json.getIntValue("enter_type") : 0;
    }
    
    public static String getBuySource(JSONObject json) {
        return json != null ? json.getString("buy_source") : "";
    }
    
    public static String getState(JSONObject json) {
        return json != null ? json.getString("state") : "";
    }
    
    public static String getEventId(JSONObject json) {
        return json != null ? json.getString("eventid") : "";
    }
    
    public static String getBuyFrom(JSONObject json) {
        return json != null ? json.getString("buy_from") : "";
    }
}
