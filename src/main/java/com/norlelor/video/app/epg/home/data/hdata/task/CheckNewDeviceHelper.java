/*
 * Keeps a user's new-user status in step across local storage, the shared user info and Pingback
 * parameters. checkNewUser decides the status by comparing server time against the stored
 * first-seen timestamp and the deadline derived from it. While the user is still new, it posts a
 * delayed message on a lazily created background thread. When that message fires, it writes false
 * and tears the thread down, and the next schedule builds a fresh one. markNotNewUser writes false
 * directly without touching the timer.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.norlelor.video.app.epg.home.NewUserCheckPresenter;
import com.norlelor.video.app.epg.home.newuser.gift.GiftPingbackUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.TimeUtils;

/**
 * Check whether current user is a new user or not.
 */
public class CheckNewDeviceHelper {

    private static final String TAG = "CheckNewDeviceHelper";
    private static final int MSG_UPDATE_NEW_USER = 1;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is constructed once.
     */
    private static final class InstanceHolder {
        private static final CheckNewDeviceHelper instance = new CheckNewDeviceHelper();
    }

    /**
     * Both fields stay null until the first scheduled update and are reset to null together by
     * releaseHandler.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    public static CheckNewDeviceHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Check new user based the local create time and the time now.
     * @param isNewUser the local new user value
     */
    public void checkNewUser(boolean isNewUser) {
        boolean isNewUserNow = false;
        // A false local flag is final here; only a true flag is re-checked against time.
        if (isNewUser) {
            long ts = NewUserCheckPresenter.getNewUserTimeStamp();
            long mts = NewUserCheckPresenter.getMidnightTimeStamp(ts);
            long now = DeviceUtils.getServerTimeMillis();
            GiftPingbackUtils.sendRcvMsgPingback("check_new_task_by_refresh_newtime" + ts + "_midtime_" + mts + "_currTime_" + now);
            // A non-positive timestamp means no first-seen time was stored yet, so the current
            // server time becomes it and a new-user period starts.
            if (ts <= 0) {
                LogUtils.d(TAG, "generate a new user, current time : " + TimeUtils.formatDateTime(now));
                NewUserCheckPresenter.saveNewUserTimeStamp(now);
                isNewUserNow = true;
                scheduleStatusUpdate(now);
            } else if (now >= mts) {
                LogUtils.d(TAG, "deadline time is out, current user is not a new user yet");
                isNewUserNow = false;
            } else {
                LogUtils.d(TAG, "current user still is a new user now");
                isNewUserNow = true;
                scheduleStatusUpdate(now);
            }
        } else {
            LogUtils.d(TAG, "current user is not a new user yet");
            isNewUserNow = false;
        }

        // Every branch ends here, so storage, user info and Pingback all receive the same value.
        updateNewUserStatus(isNewUserNow);
    }

    /**
     * Mark current user as not a new user.
     */
    public void markNotNewUser() {
        updateNewUserStatus(false);
    }

    // Schedule a message which updates the new user status to false when the new user period ends.
    private void scheduleStatusUpdate(long now){
        // The delay is whatever TimeUtils reports as remaining from now; a negative value is
        // clamped to 0 so an already elapsed period triggers the update at once.
        long remain = TimeUtils.getRemainingMillis(now);
        remain = remain < 0 ? 0 : remain;
        LogUtils.d(TAG, "update user status, delay=" + remain);
        // Removing any pending message first keeps at most one scheduled update, so repeated
        // checks replace the timer instead of stacking it.
        getHandler().removeMessages(MSG_UPDATE_NEW_USER);
        getHandler().sendEmptyMessageDelayed(MSG_UPDATE_NEW_USER, remain);
    }

    // Update the new user status in local storage, user info and Pingback params.
    private void updateNewUserStatus(boolean isNewUser) {
        LogUtils.i(TAG, "Update new user status: isNewUser=" + isNewUser);
        // If the application context is null, this storage write is skipped, but user info and
        // Pingback are still updated.
        saveNewUserStatus(isNewUser);
        AppCapabilityManager.getInstance().getUserInfo().setNewUser(isNewUser);
        updatePingbackParams(isNewUser);
    }

    // Update the new user status to local storage.
    private void saveNewUserStatus(boolean isNewUser) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            LogUtils.e(TAG, "context is null!");
            return;
        }
        NewUserCheckPresenter.setNewUser(context, isNewUser);
    }

    // Update the new user status to Pingback params.
    private void updatePingbackParams(boolean isNewUser) {
        // The fetched params object is mutated and passed back to initialize, so its other fields
        // are reused unchanged and only the new-user flag differs.
        PingBack.PingBackInitParams initParams = PingBack.getInstance().getPingbackInitParams();
        initParams.isNewUser = isNewUser;
        PingBack.getInstance().initialize(
                AppRuntimeEnv.get().getApplicationContext(), initParams);
    }

    private Handler getHandler() {
        // Created on first use; getLooper waits for the started thread to prepare its looper
        // before the handler binds to it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("update_new_device_status");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Runs on the background thread when the period ends: status becomes
                        // false, and the thread is released because no other message type is
                        // posted to it.
                        case MSG_UPDATE_NEW_USER:
                            updateNewUserStatus(false);
                            releaseHandler();
                    }
                }
            };
        }
        return handler;
    }

    private void releaseHandler() {
        if (handler != null) {
            LogUtils.i(TAG, "release handler");
            // Pending messages are cleared before the reference is dropped; quit then stops the
            // looper so the thread ends.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            LogUtils.i(TAG, "release handlerThread");
            handlerThread.quit();
            handlerThread = null;
        }
    }

}
