/*
 * Reads the stored passport cookie and calls the user info API with it, the platform's agent type
 * and the platform code. The answer goes back into the account store: the whole result as JSON
 * under user_info, plus the uid and nickname when the answer carries them.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.store;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;

/**
 * Asks the passport for the signed-in user and keeps the answer in the account store.
 */
class AccountApiImpl extends BaseAccountApi {
    private static final String TAG = "AccountApiImpl";

    /**
     * Returns true when the passport answered for the stored cookie and the user info was kept;
     * false without a login or on an error.
     */
    @Override
    public boolean updateUserInfo() {
        String cookie = store.get(AppRuntimeEnv.get().getApplicationContext(), "auth_cookie");
        if (cookie.length() == 0) {
            return false;
        }
        // A one-element array is used because the anonymous callback cannot assign a local
        // variable. The result is read after callSync returns, so the method relies on the
        // callback having run by then.
        final boolean[] ok = new boolean[1];
        ITVApi.userInfoApi().callSync(new IApiCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                store.put(AppRuntimeEnv.get().getApplicationContext(), "user_info", JSON.toJSONString(result));
                if (result.getUser() != null && result.getUser().uid != null) {
                    store.put(AppRuntimeEnv.get().getApplicationContext(), "uid", result.getUser().uid);
                }
                // The nickname is written whenever the user info is present, even when its
                // nickname is null, which the store keeps as an empty string.
                if (result.getUser() != null && result.getUser().getUserInfo() != null) {
                    store.put(AppRuntimeEnv.get().getApplicationContext(), "nickname", result.getUser().getUserInfo().nickname);
                }
                ok[0] = true;
            }

            @Override
            public void onException(ApiException e) {
                // On an error ok stays false and the store is left unchanged.
                LogUtils.w(TAG, "update user info failed: ", e.getCode());
            }
        }, AppCapabilityManager.getInstance().getPlatformConfig().getAgentType(), cookie,
                AppCapabilityManager.getInstance().getPlatformConfig().getPlatformCode());
        return ok[0];
    }
}
