/*
 * Runs the home screen points-system work when points are enabled, and clears the stored point
 * message when they are not. With points on, invoke registers a point callback, starts a lottery
 * init call, and may start a secdayopen task completion. The point callback scans the task list
 * and then chains the login-gift and sign-gift requests. The lottery result's start and end times
 * are saved as a point message. Login and sign results become sticky TaskEvent posts on the
 * default EventBus, with at most one such event per chain.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.LotteryInitResult;
import com.norlelor.tvapi.tv3.result.PointTaskCompleteResult;
import com.norlelor.tvapi.tv3.result.model.PointTask;
import com.norlelor.video.app.epg.home.pointsystem.TaskEvent;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.integral.point.PointCallback;
import com.norlelor.video.lib.share.integral.point.PointSystemProvider;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PointHomeTask extends BaseTask
{
    private final String tag = "PointHomeTask";
    /**
     * Filled from the provider when the point callback succeeds, and scanned once there to set the
     * two flags below.
     */
    private List<PointTask> pointTasks;
    /**
     * Set from each task's channelCode in the point callback. requestLoginGift and requestSignGift
     * read them to decide whether each request is made at all.
     */
    private boolean hasLoginTask = false, hasSignTask = false;

    @Override
    public void onOneTaskFinished() {

    }

    @Override
    public void invoke() {
        if (PointSystemProvider.getInstance().isPointEnabled()) {
            PointSystemProvider.getInstance().addPointCallback(new PointCallback() {
                @Override
                public void onSuccess(int taskId, boolean isSuccess, boolean isTaskCompleted, int payload, int extraValue) {
                    pointTasks = PointSystemProvider.getInstance().getPointTasks();
                    // Tasks with any other channelCode leave both flags unchanged.
                    for (PointTask task: pointTasks) {
                        if (task.channelCode.equals("login"))
                            hasLoginTask = true;
                        else if (task.channelCode.equals("sign"))
                            hasSignTask = true;
                    }
                    // The login request runs first because its outcome decides whether the sign
                    // event may still be posted.
                    requestLoginGift();
                }

                @Override
                public void onFailure() {

                }
            });
            // Errors are ignored, so no point message is saved when the lottery call fails or
            // returns no data.
            ITVApi.lotteryInitApi().callAsync(new IApiCallback<LotteryInitResult>() {
                @Override
                public void onSuccess(LotteryInitResult result) {
                    if (result != null && result.data != null)
                        handleLotteryResult(result);
                }

                @Override
                public void onException(ApiException e) {
                }
            },"lottery");

            // A stored timestamp of zero or less skips the secdayopen completion. Otherwise
            // TimeUtils decides whether the stored time and the server clock fall in the same
            // cycle.
            long lastTime = MsgProcessDaoHelper.getInstance().getNewUserTimestamp(AppRuntimeEnv.get().getApplicationContext());
            if (lastTime > 0 && TimeUtils.isInCycleOf(lastTime, DeviceUtils.getServerTimeMillis())) {
                ITVApi.pointTaskCompletApi().callAsync(new IApiCallback<PointTaskCompleteResult>() {
                    @Override
                    public void onSuccess(PointTaskCompleteResult result) {
                        handleCompleteResult(result);
                    }

                    @Override
                    public void onException(ApiException e) {
                        LogUtils.e(tag, "secdayopen task failed");
                    }
                }, "secdayopen", ServiceManager.getLoginService().getUid(), ServiceManager.getLoginService().getAuthCookie());
            }
        } else {
            // With points disabled, no request is made and the stored point message is cleared
            // instead.
            MsgProcessDaoHelper.getInstance().clearPointMessage(AppRuntimeEnv.get().getApplicationContext());
        }
    }

    public void handleLotteryResult(LotteryInitResult result) {
        if (result != null && result.data != null) {
            // The message window runs from the lottery's start_time to its end_time, and the
            // picture URL comes from the config service.
            MsgProcessDaoHelper.getInstance().savePointMessage(result.data.start_time, result.data.end_time, ServiceManager.getConfigService().getConfig().getPointMessagePicUrl());
        }
    }
    public void handleCompleteResult(PointTaskCompleteResult result) {
        LogUtils.d(tag, "secdayopen task is successful");
    }

    /**
     * Decides whether a login TaskEvent is posted. On every path, including guests, no login task
     * and failure, it then calls requestSignGift, passing whether that event was posted.
     */
    private void requestLoginGift() {
        if (hasLoginTask && ServiceManager.getLoginService().isLoggedIn(AppRuntimeEnv.get().getApplicationContext())) {
            PointSystemProvider.getInstance().requestLoginPoint(new PointCallback() {
                @Override
                public void onSuccess(int taskId, boolean isSuccess, boolean isTaskCompleted, int payload, int extraValue) {
                    boolean newUserGift = ServiceManager.getConfigService().getConfig().newUserGift();
                    // The event is suppressed for new users when the new-user gift config is on.
                    // The condition reduces to !newUserGift || !isNewUser.
                    if ((!newUserGift || (newUserGift && !AppCapabilityManager.getInstance().getUserInfo().isNewUser()))
                            && isSuccess && isTaskCompleted) {
                        TaskEvent event = new TaskEvent();
                        // 0: login task
                        event.taskId = 0;
                        event.payload = payload;
                        event.extraValue = extraValue;
                        EventBus.getDefault().postSticky(event);
                        // Sign is chained as having a login gift after a posted login event. If
                        // login succeeds but the condition fails, sign is requested without one.
                        requestSignGift(true);
                    } else {
                        // Reached for a suppressed new user, or when the login task was not both
                        // successful and completed.
                        requestSignGift(false);
                    }
                }

                @Override
                public void onFailure() {
                    requestSignGift(false);
                }
            }, true);
        } else {
            requestSignGift(false);
        }
    }

    /**
     * The sign point is requested whenever a sign task exists. Only the event is withheld after a
     * login event.
     */
    private void requestSignGift(final boolean hasLoginGift) {
        if (hasSignTask) {
            PointSystemProvider.getInstance().requestSignPoint(new PointCallback() {
                @Override
                public void onSuccess(int taskId, boolean isSuccess, boolean isTaskCompleted, int payload, int extraValue) {
                    boolean newUserGift = ServiceManager.getConfigService().getConfig().newUserGift();
                    // This is the same new-user check as the login path. Example: newUserGift true
                    // and isNewUser true make it false here too, so neither a login nor a sign
                    // event is posted.
                    if ((!newUserGift || (newUserGift && !AppCapabilityManager.getInstance().getUserInfo().isNewUser()))) {
                        LogUtils.d(tag, "sign successful1");
                        // hasLoginGift true means a sticky login event was already posted, so no
                        // second sticky event is added.
                        if (!hasLoginGift && isSuccess && isTaskCompleted) {
                            LogUtils.d(tag, "sign successful2");
                            TaskEvent event = new TaskEvent();
                            // 1: sign task
                            event.taskId = 1;
                            event.payload = payload;
                            event.extraValue = extraValue;
                            EventBus.getDefault().postSticky(event);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // A sign failure only logs; no event is posted and nothing is retried.
                    LogUtils.e(tag, "sign failed");
                }
            });
        }
    }

}
