/*
 * Holds the server's dynamic settings as a DynamicResult over a JSON object. The constructor seeds
 * it from the copy saved in preferences, then starts an async request whose raw answer goes to
 * update. update swaps in a new DynamicResult and saves the settings for the next start. All four
 * getters return the same current result, and each getter of DynamicResult reads one key with a
 * default.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api.CommonApi;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicService;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

/**
 * The server's dynamic settings: the copy kept from the last start is served at once, and a fresh
 * copy is asked for ("dynamic_config") and kept when it arrives.
 */
class DynamicServiceImpl extends IDynamicService.Wrapper {
    private static final String TAG = "DynamicServiceImpl";
    private static final String PREF = "dynamic_config";

    /**
     * The result is replaced whole, never changed in place, and is volatile, so a reader on any
     * thread sees either the old or the new settings, never a mix.
     */
    private volatile DynamicResult mResult;

    private final CommonApi<ApiResult> mApi = new CommonApi<ApiResult>(ApiResult.class, CommonApi.Group.TV, "dynamic_config") {
        @Override
        protected ApiResult parseResult(String json) {
            // The raw answer text is kept in msg so the callback can hand all of it to update, not
            // only the fields ApiResult parses.
            ApiResult result = super.parseResult(json);
            if (result != null) {
                result.msg = json;
            }
            return result;
        }
    };

    DynamicServiceImpl() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(AppRuntimeEnv.get().getApplicationContext(), PREF);
        // An unreadable saved copy parses to null, which DynamicResult turns into an empty object,
        // so every getter falls back to its default.
        mResult = new DynamicResult(parse(prefs.get("json", "{}")));
        mApi.callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                update(result.msg);
            }

            @Override
            public void onException(ApiException e) {
                // On failure the saved copy stays in use; only the error code is logged.
                LogUtils.w(TAG, "dynamic config not fetched: ", e.getCode());
            }
        });
    }

    /** Takes a settings answer ({"data": {...}} or the settings themselves) and keeps it. */
    void update(String json) {
        JSONObject root = parse(json);
        // Text that is not JSON changes nothing: the current settings and the saved copy are both
        // kept.
        if (root == null) {
            return;
        }
        // For example, {"data":{"enableHotStart":false}} keeps the inner object, so enableHotStart
        // reads false.
        JSONObject data = root.containsKey("data") ? root.getJSONObject("data") : root;
        mResult = new DynamicResult(data);
        // Only the settings object is saved, so the next start reads it without the data wrapper.
        PreferenceHelper.getInstance(AppRuntimeEnv.get().getApplicationContext(), PREF).save("json", data.toJSONString());
    }

    /** The settings JSON, or null when the text is not JSON. */
    private static JSONObject parse(String json) {
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "bad dynamic config: ", json);
            return null;
        }
    }

    @Override
    public IDynamicResult getDynamicResult() {
        return mResult;
    }

    @Override
    public IDynamicResult getDynamicConfig() {
        return mResult;
    }

    @Override
    public IDynamicResult getConfig() {
        return mResult;
    }

    @Override
    public IDynamicResult getDailyConfig() {
        return mResult;
    }

    static class DynamicResult implements IDynamicResult {
        private final JSONObject json;

        DynamicResult(JSONObject json) {
            // A null object becomes an empty one, so the getters never see null and return their
            // defaults.
            this.json = json == null ? new JSONObject() : json;
        }

        private String str(String key) {
            return JsonUtils.getString(json, key, "");
        }

        private boolean bool(String key, boolean def) {
            return JsonUtils.getBoolean(json, key, def);
        }

        @Override public boolean disableAutoLaunch() { return bool("disableAutoLaunch", false); }
        @Override public boolean enableDisplayLoginMarkForMyCenter() { return bool("enableDisplayLoginMarkForMyCenter", false); }
        /**
         * enableHotStart is the only flag here that defaults to true; the others default to false.
         */
        @Override public boolean enableHotStart() { return bool("enableHotStart", true); }
        @Override public boolean enableNewUserFreeAd() { return bool("enableNewUserFreeAd", false); }
        @Override public boolean newUserGift() { return bool("newUserGift", false); }
        /**
         * The keys drop the get prefix of these methods; for example, getIsSupportAIWatch reads
         * isSupportAIWatch.
         */
        @Override public boolean getIsHomeRequestForLaunchAndEvent() { return bool("isHomeRequestForLaunchAndEvent", false); }
        @Override public boolean getIsHomeRequestOnlyForLaunch() { return bool("isHomeRequestOnlyForLaunch", false); }
        @Override public boolean getIsSupportAIWatch() { return bool("isSupportAIWatch", false); }

        @Override
        public int getFreeAdConfig() {
            // A missing freeAdDays gives 0.
            Integer days = json.getInteger("freeAdDays");
            return days == null ? 0 : days;
        }

        @Override public String getABTest() { return str("abTest"); }
        @Override public String getChildAppUrl() { return str("childAppUrl"); }
        @Override public String getDailyName() { return str("dailyName"); }
        @Override public String getDownloadQuickEntryApkUrl() { return str("downloadQuickEntryApkUrl"); }
        @Override public String getGiftDownloadUrl() { return str("giftDownloadUrl"); }
        @Override public String getHomeHeaderVipUrl() { return str("homeHeaderVipUrl"); }
        @Override public String getImageOfFirstFreeExit() { return str("imageOfFirstFreeExit"); }
        @Override public String getKeyboardLoginBackgroundUrl() { return str("keyboardLoginBackgroundUrl"); }
        @Override public String getLoginButtonBelowText() { return str("loginButtonBelowText"); }
        @Override public String getPointMessagePicUrl() { return str("pointMessagePicUrl"); }
        @Override public String getPurchaseButtonTxt() { return str("purchaseButtonTxt"); }
        @Override public String getUrlSubject() { return str("urlSubject"); }
        @Override public String getDetailBgColors() { return str("detailBgColors"); }
        @Override public String getNsLookDomains() { return str("nsLookDomains"); }
        @Override public String getPingDomains() { return str("pingDomains"); }
        @Override public String getTracertDomains() { return str("tracertDomains"); }
        /**
         * The keys are spelled thirdSpeedFirstUrl and thirdSpeedSecondUrl, not like the method
         * names, so search by key.
         */
        @Override public String getThridSpeedFirstURL() { return str("thirdSpeedFirstUrl"); }
        @Override public String getThridSpeedSecordURL() { return str("thirdSpeedSecondUrl"); }

        @Override
        public String getSpecifiedOperateImageResId(OperationImageType type) {
            JSONObject ids = json.getJSONObject("operateImageResIds");
            // The key is the enum constant's name in lower case; a missing map or a missing entry
            // gives null.
            return ids == null ? null : ids.getString(type.name().toLowerCase());
        }

        @Override
        public String getErrorText(String code) {
            JSONObject codes = json.getJSONObject("errorCodes");
            // A null code, a missing errorCodes object, or an unknown code gives null.
            return codes == null || code == null ? null : codes.getString(code);
        }
    }
}
