/*
 * Collects everything a web page gets from the app into one fastjson object that getJson turns
 * into text. init adds platform and version, resetTVApi adds the device id, and the two
 * init...JsonData methods add the "user" and "dynamic" sub-objects. put adds the page's own values
 * under the key constants, which the getters read back. Each call writes into the same object, so
 * a later call replaces an earlier value under the same key, and clearData drops only the user and
 * dynamic parts.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IUserInfoProvider;

/**
 * The data a web page gets from the app as one JSON object: the device, the user, the server's
 * settings and the page's own values (where it was opened from, what to buy, which play list).
 */
public class WebViewDataImpl {
    /**
     * Keys shared by put and the getters; putting under another spelling leaves the matching
     * getter returning null.
     */
    public static final String FROM = "from";
    public static final String BUY_SOURCE = "buy_source";
    public static final String PL_ID = "plId";
    public static final String PL_NAME = "plName";
    public static final String RES_GROUP_ID = "resGroupId";

    private final JSONObject mJson = new JSONObject();

    /**
     * Reads both values at call time, so a later change in AppCapabilityManager shows up only
     * after init runs again.
     */
    public void init() {
        mJson.put("platform", AppCapabilityManager.getInstance().getPlatformConfig().getPlatformCode());
        mJson.put("version", AppCapabilityManager.getInstance().getVersionInfo().getVersionString());
    }

    public void resetTVApi() {
        // Overwrites deviceId each call, so calling it again after the passport id changes
        // refreshes the value.
        mJson.put("deviceId", TVApi.getTVApiProperty().getPassportDeviceId());
    }

    /** Forgets the user and the settings; the page's own values stay. */
    public void clearData() {
        // Removing a key that was never added does nothing, so this is harmless before any
        // init...JsonData call.
        mJson.remove("user");
        mJson.remove("dynamic");
    }

    public void initUserJsonData() {
        IUserInfoProvider user = ServiceManager.getUserInfoProvider();
        JSONObject json = new JSONObject();
        // A fresh object is built each call and replaces "user" as a whole, so no field from an
        // earlier user is left behind.
        json.put("uid", user.getUid());
        json.put("cookie", user.getCookie());
        json.put("userName", user.getUserName());
        json.put("userType", user.getUserType());
        json.put("isVip", user.isVip());
        json.put("vipDate", user.getVipDate());
        mJson.put("user", json);
    }

    public void initDynamicJsonData() {
        IDynamicResult dynamic = ServiceManager.getDynamicProvider().getDynamicResult();
        JSONObject json = new JSONObject();
        // Like the user data, this replaces "dynamic" as a whole on each call.
        json.put("abTest", dynamic.getABTest());
        json.put("purchaseButtonTxt", dynamic.getPurchaseButtonTxt());
        mJson.put("dynamic", json);
    }

    public void put(String key, Object value) {
        mJson.put(key, value);
    }

    public String getJson() {
        // Serialises whatever has been put so far; an object with no init calls gives "{}".
        return mJson.toJSONString();
    }

    public String getFrom() {
        // Returns null when the key was never put; a non-text value comes back as its string form.
        return mJson.getString(FROM);
    }

    public String getBuySource() {
        return mJson.getString(BUY_SOURCE);
    }

    public String getPLId() {
        return mJson.getString(PL_ID);
    }

    public String getPLName() {
        return mJson.getString(PL_NAME);
    }

    public String getResGroupId() {
        return mJson.getString(RES_GROUP_ID);
    }
}
