/*
 * Fetches personalized recommendation messages for the current user and stores them in the local
 * message database. invoke logs the configured server, sends a user id only when someone is logged
 * in, and calls the message API with this task as its callback. A successful call goes through
 * onSuccess into handleRecMessage, which hands the result to MsgProcessDaoHelper. A failure only
 * logs a warning, and nothing is saved.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.RecMessageResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;

/**
 * 个性化消息拉取Task
 */
public class PersonalMessageTask extends BaseTask implements IApiCallback<RecMessageResult> {

    private static final String TAG = "iMsg/PersonalMessageTask";

    @Override
    public void onOneTaskFinished()
    {

    }

    @Override
    public void onSuccess(RecMessageResult result) {
        handleRecMessage(result);
    }

    @Override
    public void invoke() {
        LogUtils.d(TAG, "Fetch personal message invoke, server -> " +
                AppCapabilityManager.getInstance().getServerConfig().getServer());
        String timeZone = "TV_IQIYI";
        String androidId = "";

        // Guests are sent an empty uid. The login check uses the application context from
        // AppRuntimeEnv.
        String uid = "";
        if (ServiceManager.getLoginService().isLoggedIn(AppRuntimeEnv.get().getApplicationContext())) {
            uid = ServiceManager.getLoginService().getUid();
        }
        // The time zone and android id arguments are fixed literals here, not values read from the
        // device.
        ITVApi.recMessageApi().callSync(this, uid, timeZone, androidId);
    }

    /**
     * Passes the whole result to MsgProcessDaoHelper; a null result is not filtered out here.
     */
    public void handleRecMessage(RecMessageResult result) {
        LogUtils.d(TAG, "Fetch personal message success, recMessageResult -> " + result);
        MsgProcessDaoHelper.getInstance().saveRecMessage(AppRuntimeEnv.get().getApplicationContext(), result);
    }

    @Override
    public void onException(ApiException e) {
        LogUtils.w(TAG, "Fetch personal message fail, e -> " +  e.getException());
    }
}
