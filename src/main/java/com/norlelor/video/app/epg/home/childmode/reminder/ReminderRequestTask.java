/*
 * Runs one child-mode API request for a device and publishes the outcome on the message bus.
 * invoke issues the call and stores a ReminderResult in a field. onOneTaskFinished then posts the
 * stored value, so it relies on invoke having run first on the same instance. Each result carries
 * its task, which lets the subscriber remove it from its pending list.
 */
package com.norlelor.video.app.epg.home.childmode.reminder;

import android.os.Process;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ChildrenModeResult;
import com.norlelor.video.app.epg.home.data.hdata.task.BaseTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class ReminderRequestTask extends BaseTask {
    private static String TAG = "BISmartReminderRequestTask";
    private String deviceId;
    private String authToken;
    private String extra;
    /**
     * Written by whichever callback fires during invoke. It stays null if neither fires, and null
     * is then what gets posted.
     */
    private ReminderResult result; // post to subscriber

    public String getDeviceId() {
        return deviceId;
    }

    public ReminderRequestTask(String deviceId, String authToken, String extra) {
        this.deviceId = deviceId;
        this.extra = extra;
        this.authToken = authToken;
    }

    @Override
    public void invoke() {
        // Resets this worker thread to default priority before the network call.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        LogUtils.d(TAG, "perform request bi api");
        String clientId = ServiceManager.getInfoProvider().getClientId();
        // The callbacks write the result field, so the value posted later is complete only if
        // callSync calls them before it returns.
        ITVApi.childrenModeApi().callSync(new IApiCallback<ChildrenModeResult>() {
            @Override
            public void onSuccess(ChildrenModeResult childrenModeResult) {
                LogUtils.d(TAG, "request bi api success,"
                        + "childrenModeResult=" + childrenModeResult);
                // Code 0 means a non-null body arrived, and 1 means success with a null body. Code
                // 2, set below, means the request threw.
                if (childrenModeResult != null) {
                    result = new ReminderResult(0, ReminderRequestTask.this, childrenModeResult);
                } else {
                    result = new ReminderResult(1, ReminderRequestTask.this, null);
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d(TAG, "request bi api failed,"
                        + "HttpCode = " + e.getHttpCode()
                        + ", Code = " + e.getCode());
                result = new ReminderResult(2, ReminderRequestTask.this, null);
            }
        }, clientId, deviceId, authToken, extra);
    }

    /**
     * Posts the result stored by invoke for the bus subscriber in the controller.
     */
    @Override
    public void onOneTaskFinished() {
        MessageBus.getInstance().post(result);
    }
}
