/*
 * Decides when to offer a switch to child mode and shows the dialog. A request for a device id
 * passes through a handler message to doRequest, which checks the preconditions, skips ids already
 * in flight and submits a ReminderRequestTask to the home data loader. The result returns through
 * the bus subscriber, which removes the task from the pending list and, when the API suggests
 * action 1, posts a UI action that shows the dialog. register must be called before any request
 * passes the checks. unregister dismisses the dialog, drops queued messages and unsubscribes.
 */
package com.norlelor.video.app.epg.home.childmode.reminder;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlelor.tvapi.tv3.result.ChildrenModeResult;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.action.ActionManager;
import com.norlelor.video.app.epg.home.childmode.ChildModePingBackUtils;
import com.norlelor.video.app.epg.home.childmode.SwitchModeDialog;
import com.norlelor.video.app.epg.home.data.hdata.task.TaskActions;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.hdata.task.TaskAction;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.BusSubscriber;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.bus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SmartReminderController {
    /**
     * Non-null only while a dialog is up. It blocks a second dialog and is cleared on dismiss.
     */
    private SwitchModeDialog dialog;
    private Activity activity;
    private ActivityChecker checker;
    private ResultSubscriber busSubscriber;
    /**
     * checkPrecondition rejects everything while this is false, so requests do nothing before
     * register or after unregister.
     */
    private boolean started;
    /**
     * Tasks submitted whose result has not yet arrived, used to avoid a second request for the
     * same device id.
     */
    private List<ReminderRequestTask> pendingRequests;
    private ReminderListener listener;

    /**
     * 儿童推荐提醒相关的存储
     */
    ReminderPreferences store;

    /**
     * 请求处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // start request
                    // Removing the other queued what-1 messages means the first delayed request to
                    // fire discards the rest, whatever their device id. For example, after a call
                    // for "a" with a 1000 ms delay and one for "b" with 2000 ms, the "b" message
                    // is removed when "a" fires.
                    handler.removeMessages(1);
                    doRequest((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @SubscribeOnType(executeInOneThread = true, sticky = false, threadMode = ThreadMode.ASYNC)
    private class ResultSubscriber implements BusSubscriber.Receiver<ReminderResult> {
        @Override
        public void onEvent(ReminderResult result) {
            ReminderRequestTask task = result.getTask();
            // Removed before the code is checked, so failed requests with codes 1 and 2 also free
            // the device id for a later attempt.
            pendingRequests.remove(task);
            LogUtils.d("SmartReminder", "bi api receive {" + result.toString() + "}");

            switch (result.getCode()) {
                case 0: // api is success
                    onChildrenModeResult(result.getResult(), task);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public SmartReminderController(Activity activity, ActivityChecker checker) {
        this.store = ReminderPreferences.getInstance();
        this.started = false;
        this.dialog = null;
        this.pendingRequests = new ArrayList<>(2);
        this.activity = activity;
        this.checker = checker;
    }

    @SuppressWarnings("unused")
    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }

    /**
     * 指定deviceId的查询请求是否正在处理中
     *
     * @param deviceId 设备 Id
     * @return 请求是否处理中
     */
    private boolean isRequestPending(String deviceId) {
        boolean isPending = false;
        for (ReminderRequestTask t : pendingRequests) {
            if (deviceId.equals(t.getDeviceId())) {
                isPending = true;
                break;
            }
        }
        return isPending;
    }

    /**
     * 检查请求前提条件
     *
     * @return false 表示不可以进行后续请求
     */
    private boolean checkPrecondition() {
        // The day limit is 1000*3600*24 = 86,400,000 ms, which fits in an int. Because the shown
        // flag is memory-only, after a process restart only registration and the forbid flag are
        // checked, even if the stored timestamp is recent.
        boolean allow;
        // 必须先注册
        allow = started;
        // 必须没有禁弹
        allow = allow && !store.getForbidPopTips();
        // 必须没有展示过，或上次展示时间久于一天前
        allow = allow
                && (!store.isReminderShown()
                || System.currentTimeMillis() - store.getLastPopTimestamp() >= 1000 * 3600 * 24);
        return allow;
    }

    /**
     * The preconditions are checked again here because state can change during the message delay,
     * for example through unregister or another dialog.
     */
    private void doRequest(String deviceId) {
        if (!checkPrecondition()) {
            LogUtils.d("SmartReminder", "checkPrecondition = false");
        } else if (isRequestPending(deviceId)) {
            LogUtils.d("SmartReminder", "request is aready exist!");
        } else {
            // The last pop timestamp is sent as a decimal string, which is "0" if the dialog has
            // never been shown. The task is recorded as pending only after submit.
            TaskAction action = TaskActions.createChildModeTask(
                    deviceId,
                    "1",
                    String.valueOf(store.getLastPopTimestamp()));
            HomeDataLoader.getInstance().submit(action);
            pendingRequests.add((ReminderRequestTask) action.getTask());
        }
    }

    private void onChildrenModeResult(ChildrenModeResult childrenModeResult,
                                      final ReminderRequestTask task) {
        LogUtils.d("SmartReminder", "ChildrenModeResult suggestAction:"
                + childrenModeResult.suggestAction);
        // The preconditions are checked again because the response can arrive after unregister or
        // after a dialog has updated the timestamp. Each branch of showSwitchModeDialog calls
        // actionDone for the same tag, either at once or on dismiss, to pair with this post.
        if (1 == childrenModeResult.suggestAction && checkPrecondition()) {
            // 接口要求弹出对话框
            ActionManager.getInstance().postUiAction("tag_home_activity", new Runnable() {
                @Override
                public void run() {
                    showSwitchModeDialog(task);
                }
            });
        }
    }

    private void showSwitchModeDialog(ReminderRequestTask task) {
        LogUtils.d("SmartReminder", "showSwitchModeDialog");
        // Returns false when the host page should not show the dialog, and the UI action is
        // released without showing anything.
        if (!checker.check()) {
            LogUtils.d("SmartReminder", "showSwitchModeDialog>>check false");
            // 页面不在前台时，不弹出对话框
            ActionManager.getInstance().actionDone("tag_home_activity");
        } else if (dialog != null) {
            LogUtils.d("SmartReminder", "showSwitchModeDialog>>dialog is aready show");
            ActionManager.getInstance().actionDone("tag_home_activity");
        } else {
            // PING BACK INFO
            String[] clickAction = new String[1] ;
            String page;
            String section;
            String showSection;
            String clickSectionNo;
            String clickSectionText;
            // Device id "0" is reported as the start page and section, and any other id as kidtab.
            if ("0".equals(task.getDeviceId())) {
                page = "start";
                section = "start";
            } else {
                page = "kidtab";
                section = "kidtab";
            }

            // Recorded before the dialog appears, so any request within the next day is blocked
            // however the user closes it.
            store.setReminderShown(true);
            store.setLastPopTimestamp(System.currentTimeMillis());

            clickSectionNo  = AppRuntimeEnv.get().getApplicationContext()
                    .getResources().getString(R.string.switch_mode_now);
            // A stored action of "1" means the negative button was pressed last time. For example,
            // the first dialog shows "remind next time", and pressing negative stores "1". The
            // next dialog then shows "don't remind again", and pressing negative there sets the
            // forbid flag, which stops all later reminders. The positive button resets the action
            // to "0".
            if (!"1".equals(store.getLastPopAction())) {
                clickAction[0] = "cancel";
                showSection = "common";
                clickSectionText = AppRuntimeEnv.get().getApplicationContext()
                        .getResources().getString(R.string.remind_next_time);
            } else {
                clickAction[0] = "nolonger";
                showSection = "noremind";
                clickSectionText = AppRuntimeEnv.get().getApplicationContext()
                        .getResources().getString(R.string.dot_remind_again);
            }

            dialog = SwitchModeDialog.create(R.drawable.switch_child_mode_icon,
                    clickSectionNo,
                    clickSectionText);
            final String fPage = page;
            final String fSection = section;
            dialog.setOnButtonClickListener(new SwitchModeDialog.OnButtonClickListener() {
                @Override
                public void onPositiveClick(View v) { // 确定按钮被点击
                    // The action is stored whether or not a listener is set, but the pingbacks are
                    // sent only when a listener exists.
                    store.setLastPopAction("0");
                    if (listener != null) {
                        listener.onSwitchConfirmed(v);
                        clickAction[0] = "ok";
                        ChildModePingBackUtils.sendRecKidClickPingBack(fPage, clickAction[0]);
                        ChildModePingBackUtils.sendSwitchModeSuccessPingBack("chgtokid",fSection);
                    }
                }
                @Override
                public void onNegativeClick(View v) { // 取消按钮被点击
                    if ("1".equals(store.getLastPopAction())) { // 点击此按钮前的最后一次操作
                        // 是点击了叉
                        store.setForbidPopTips(true);
                    }
                    store.setLastPopAction("1");
                    if (listener != null) {
                        listener.onSwitchCancelled();
                        // clickAction still holds "cancel" or "nolonger", as chosen when the
                        // dialog was built.
                        ChildModePingBackUtils.sendRecKidClickPingBack(fPage, clickAction[0]);
                    }
                }
            });
            // The back key changes neither the stored action nor the forbid flag, but the pop
            // timestamp has already been updated.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() { // 对话框被取消显示
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onSwitchCancelled();
                        clickAction[0] = "back";
                        ChildModePingBackUtils.sendRecKidClickPingBack(fPage, clickAction[0]);
                    }
                }
            });
            // Runs on every close path and clears the field so a later result can show a new
            // dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 取消完成
                    ActionManager.getInstance().actionDone("tag_home_activity");
                    SmartReminderController.this.dialog = null;
                }
            });
            // Uses the platform fragment manager of the activity passed to the constructor.
            dialog.show(activity.getFragmentManager(), SwitchModeDialog.class.getName());
            ChildModePingBackUtils.sendRecKidShowPingBack(page, showSection);
        }
    }

    /**
     * Clears the field at once rather than waiting for onDismiss, so started=false and a null
     * dialog hold together after unregister.
     */
    @SuppressWarnings("unused")
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The preconditions are checked now and again when the message fires, because state can change
     * during delayMs.
     */
    public void sendRequestDelayed(final String deviceId, long delayMs) {
        if (!checkPrecondition()) {
            LogUtils.d("SmartReminder", "sendRequestMessageDelayed>>request condition is not satisfie");
        } else {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = deviceId;
            handler.sendMessageDelayed(message, delayMs);
        }
    }

    public void sendRequest(final String deviceId) {
        sendRequestDelayed(deviceId, 0);
    }

    /**
     * Removes only queued request messages. unregister clears every message and callback.
     */
    @SuppressWarnings("unused")
    public void cancelPendingMessages() {
        handler.removeMessages(1);
    }

    /**
     * 实际发送请求
     *
     * @param deviceId 设备Id
     */
    public void request(final String deviceId) {
        if (!checkPrecondition()) {
            LogUtils.d("SmartReminder", "request>>request condition is not satisfie");
        } else {
            doRequest(deviceId);
        }
    }

    /**
     * 通过BUS 注册数据回调
     */
    public void register() {
        // Set before subscribing so that requests are accepted from here on. An existing
        // subscriber object is reused.
        started = true;
        if (busSubscriber == null) {
            busSubscriber = new ResultSubscriber();
        }
        MessageBus.getInstance().register(busSubscriber);
    }

    /**
     * 解除BUS 数据注册
     */
    public void unregister() {
        // must dimiss the dialog
        dismissDialog();
        // close precondition
        started = false;
        // clear queued message task
        handler.removeCallbacksAndMessages(null);
        // release bus subscriber
        MessageBus.getInstance().unregister(busSubscriber);
        // Nulled so the next register creates a new subscriber.
        busSubscriber = null;
    }

    @SuppressWarnings("WeakerAccess")
    public interface ActivityChecker {
        boolean check();
    }

    @SuppressWarnings("unused")
    public interface ReminderListener {
        void onSwitchConfirmed(View v);
        void onSwitchCancelled();
    }
}
