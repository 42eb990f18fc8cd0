/*
 * Runs the local message check. It waits for a network, runs the startup hook, waits a minute, and
 * counts the launch in preferences. Then it decides whether to fetch messages. Fetched messages go
 * to IMsgReceiver as one batch and are then pushed one by one through MsgPusher. While the
 * new-user timestamp falls in the current cycle, the whole flow is scheduled to run again later
 * with isTimeToStartWork set to true, on a new background thread. The stored Context supplies
 * preferences, system services and the main looper.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.local;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.imsg.IMsgReceiver;
import com.norlelor.video.lib.share.ifimpl.imsg.MsgPusher;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MessageLabels;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgPreference;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgStartupHelper;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgTimeUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.List;

/**
 * 本地消息发送者
 */
public class LocalMsgSender {

    private Context context;


    /**
     * Construction runs the full flow on the calling thread. It normally blocks for at least 60
     * seconds, plus any time spent waiting for a network.
     */
    public LocalMsgSender(Context context) {
        this.context = context;
        handleLocalMessages(false);
    }

    /**
     * 处理本地消息
     */
    private void handleLocalMessages(boolean isTimeToStartWork) {
        LogUtils.d("iMsg/LocalMsgSender", "startHandleLocalMessage");
        try {
            // 休眠2s继续查询
            while (!isNetworkAvailable(context)) {
                Log.d("iMsg/LocalMsgSender", "dismiss network, delay 2000ms");
                Thread.sleep(2000);
            }

            MsgStartupHelper.onStartup();
            Thread.sleep(60 * 1000);
            Log.d("iMsg/LocalMsgSender", "is onLine");
        } catch (Throwable e) {
            try {
                MsgStartupHelper.onStartup();
                Thread.sleep(60 * 1000);
            } catch (Throwable t) {
            }
            e.printStackTrace();
        }
        LogUtils.d("iMsg/LocalMsgSender", "startHandleLocalMessage, isDebug -> "
                + MessageLabels.isDebug + ", isNextDay -> " + isTimeToStartWork);

        // The counter is incremented and saved before the gate check, so it counts every run,
        // including the ones the gate rejects. For example, a stored value of 2 becomes 3, which
        // exceeds 2 and stops a user who is not new.
        int dayStartCount = MsgPreference.fetchDayStartCount(context);
        MsgPreference.saveDayStartCount(context, ++dayStartCount);
        
        dispatchIfAllowed(isTimeToStartWork, dayStartCount);
    }

    /**
     * 确定是否发送轮询消息
     * 
     * @param isTimeToStartWork 是否由零点定时检查触发
     */
    private void dispatchIfAllowed(boolean isTimeToStartWork, int dayStartCount) {
        // New users skip both limits. Everyone else needs two things: the app has not been started
        // today, and this run's count is at most 2.
        if (!MsgTimeUtils.isNewUser()) {
            // 用户不是新用户，并且这天已经启动过或启动次数超过2次，则直接退出
            if (TimeUtils.isStartedToday() || dayStartCount > 2) {
                return;
            }
        }

        checkMsg(isTimeToStartWork);
        
        scheduleNextCheck();
    }

    private void scheduleNextCheck() {
        // 在当前周期内时，零点再次检查消息
        if (TimeUtils.isInCurrentCycle(MsgProcessDaoHelper.getInstance().fetchNewUserTimestamp(context))) {
            // A negative remaining time skips scheduling. Each scheduled run calls
            // handleLocalMessages again, which can schedule the next one, so re-checks continue
            // while the timestamp stays in the cycle.
            long fromZeroTime = TimeUtils.getRemainingMillisNow();
            LogUtils.d("iMsg/LocalMsgSender", "nextCheckTime: fromZeroTime -> " + fromZeroTime);

            if (fromZeroTime >= 0) {
                // The main looper only times the delay; the midnight re-check runs on its own
                // thread because handleLocalMessages sleeps and polls the network.
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing true marks this run as the timed re-check when it
                                // reaches MsgFetchTask.
                                handleLocalMessages(true);
                            }
                        }).start();
                    }
                }, fromZeroTime);
            }
        }
    }

    /**
     * 检查是否可以发送消息
     */
    private void checkMsg(boolean isTimeToStartWork) {
        MsgFetchTask task = new MsgFetchTask(context);
        task.setListener(new MsgCheckListener() {

            @Override
            public void onCheckSuccess(List<IMsgContent> msgs) {
                LogUtils.d("iMsg/LocalMsgSender", "checkMsg: onCheckMsgSuccess, msg.count -> " + ListUtils.getCount(msgs));
                // An empty or null list does nothing; in particular, IMsgReceiver is not called. A
                // non-empty list goes to the receiver as a batch first, and each message is pushed
                // afterwards.
                if (!ListUtils.isEmpty(msgs)) {
                    IMsgReceiver.instance.handleLocalMsgs(AppRuntimeEnv.get().getApplicationContext(), msgs);

                    for (IMsgContent msg : msgs) {
                        pushMsg(msg);
                    }
                }
            }

            @Override
            public void onCheckFailure() {
                // On failure, IMsgReceiver is still notified, but with a null list.
                IMsgReceiver.instance.handleLocalMsgs(AppRuntimeEnv.get().getApplicationContext(), null);
                
                LogUtils.d("iMsg/LocalMsgSender", "checkMsg: onCheckMsgFailure");
            }
        });
        task.fetch(isTimeToStartWork);
    }

    /*
    *   发送信息
    */
    private void pushMsg(IMsgContent msg) {
        Log.d("iMsg/LocalMsgSender", "pushMsg msg  = " + msg);

        // A new MsgPusher is built for each message and tagged with msgFrom "1" before push.
        MsgPusher pusher = new MsgPusher();
        pusher.setMsg(msg);
        pusher.msgFrom = "1";
        pusher.push();
    }

    /**
     * 检查网络
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is false when the connectivity service is missing, when there is no active
        // network, or when the active network reports itself unavailable.
        return cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable();
    }

}
