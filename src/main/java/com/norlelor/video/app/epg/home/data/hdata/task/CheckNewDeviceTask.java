/*
 * Determines at startup whether the device counts as new and hands the answer to
 * CheckNewDeviceHelper. A stored switch chooses between a server check and the locally stored
 * flag. The server path calls the new-device API with this object as callback, and a non-null
 * result clears the switch so later runs use local storage. Any failure, thrown or reported
 * through onException, marks the user as not new. Each path sends a pingback naming its source.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.content.Context;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.NewDeviceResult;
import com.norlelor.video.app.epg.home.NewUserCheckPresenter;
import com.norlelor.video.app.epg.home.newuser.gift.GiftPingbackUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;

/**
 * Check new device from server or from local storage.
 */
public class CheckNewDeviceTask extends BaseTask implements IApiCallback {

    private static final String TAG = "CheckNewDeviceTask";

    private CheckNewDeviceHelper newDeviceHelper;

    public CheckNewDeviceTask() {
        newDeviceHelper = CheckNewDeviceHelper.getInstance();
    }

    @Override
    public void invoke() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            LogUtils.e(TAG, "context is null!");
            return;
        }
        // The switch stays true until a non-null server result arrives, so a failed or null
        // response makes the next invoke ask the server again.
        boolean fromServer = NewUserCheckPresenter.isCheckNewUserFromServer(context);
        try {
            if (fromServer) {
                LogUtils.i(TAG, "Get new device information from the server!");
                // The anonymity value and the device's pingback P2 are sent as request parameters;
                // the outcome reaches onSuccess or onException on this object.
                ITVApi.NewDeviceApi().callSync(this, TVApiConfig.get().getAnonymity(),
                        AppCapabilityManager.getInstance().getDeviceInfo().getPingbackP2());
                GiftPingbackUtils.sendRcvMsgPingback("check_new_task_invoke");
            } else {
                LogUtils.i(TAG, "Get new device information from shared preference!");
                boolean isNewUser = NewUserCheckPresenter.isNewUser(context);
                newDeviceHelper.checkNewUser(isNewUser);
                GiftPingbackUtils.sendRcvMsgPingback("check_new_task_by_local_" + isNewUser);
            }
        } catch (Exception e) {
            // A throw from either branch lands here; the pingback reads the stored flag after
            // markNotNewUser has written to it.
            LogUtils.e(TAG, "Check new device task failed!", e);
            newDeviceHelper.markNotNewUser();
            GiftPingbackUtils.sendRcvMsgPingback("check_new_task_by_local_" +  NewUserCheckPresenter.isNewUser(context));
        }
    }

    @Override
    public void onOneTaskFinished() {
        LogUtils.i(TAG, "CheckNewDeviceTask  finished!");
    }

    @Override
    public void onSuccess(Object newDeviceResult) {
        handleNewDeviceResult((NewDeviceResult) newDeviceResult);
    }

    /**
     * Handle the check new device result.
     * @param newDeviceResult NewDeviceResult
     */
    public void handleNewDeviceResult(NewDeviceResult newDeviceResult) {
        // A null result leaves isNewDevice false and the server switch set.
        boolean isNewDevice = false;
        if (newDeviceResult == null) {
            LogUtils.d(TAG, "Check new device task result: newDeviceResult is null!");
        } else {
            isNewDevice = newDeviceResult.isNewDev;
            int noAdDay = newDeviceResult.noAdDay;
            // Free-ad days are capped at 7: a value of 10 is saved as 7, a value of 3 as 3, and 0
            // or less saves nothing.
            if (newDeviceResult.isNewDev && noAdDay > 0) {
                MsgProcessDaoHelper.getInstance().saveFreeAdDays(AppRuntimeEnv.get().getApplicationContext(),
                        noAdDay > 7 ? 7 : noAdDay);
            }
            // A new device's offer: free-ad days give the free-ad offer (1), else the gift (2).
            if (newDeviceResult.isNewDev) {
                MsgProcessDaoHelper.getInstance().saveActivityType(AppRuntimeEnv.get().getApplicationContext(),
                        noAdDay > 0 ? 1 : 2);
            }
            // fetch from local from next time if needing.
            NewUserCheckPresenter.setCheckNewUserFromServer(AppRuntimeEnv.get().getApplicationContext(), false);
            LogUtils.d(TAG, "Check new device task result: isNewDevice=" + isNewDevice);
        }
        // Runs for null results too, so a null response is treated as an existing device.
        newDeviceHelper.checkNewUser(isNewDevice);
        GiftPingbackUtils.sendRcvMsgPingback("check_new_task_by_server_" + isNewDevice);
    }

    @Override
    public void onException(ApiException e) {
        LogUtils.e(TAG, "Check new device task failed! code = " + e.getCode() + ", url=" + e.getUrl() + ", httpcode=" + e.getHttpCode());
        if (e.getException() != null) {
            e.getException().printStackTrace();
        }
        // The server switch is not cleared here, so the next invoke queries the server again; the
        // pingback text holds the underlying exception's string form, or "null" when there is
        // none.
        newDeviceHelper.markNotNewUser();
        GiftPingbackUtils.sendRcvMsgPingback("check_new_task_by_server_exception_" + e.getException());
    }
}
