/*
 * Decides when in-app message popups appear and reacts to how they are shown, timed out, dismissed
 * and clicked. Incoming messages reach it through the IMsgListener that registerReceiver installs.
 * They are queued in the shared IMsgManager and then shown by one of two paths. The first is
 * tryShowDialog, which waits for a quiet second on a worker thread and then posts showDialog to
 * the main looper. The second is delayShowMessage, which posts showMessageDialog after an interval
 * taken from getOrderDelay. Each dialog built by createDialog gets the four listeners below, which
 * update the shared flags, advance dialogCount, send pingbacks and start jumps; those flags are
 * read and written both on ThreadUtils workers and on the main thread.
 */
package com.norlelor.video.app.epg.ui.imsg.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.norlelor.video.app.epg.aiwatch.AIWatchManager;
import com.norlelor.video.app.epg.apkupgrade.UpdateManager;
import com.norlelor.video.app.epg.ui.imsg.action.MessageActionJump;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarController;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.imsg.IMsgReceiver;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.IMsgUtils;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgPreference;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MsgTimeUtils;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.PermissionChecker;
import com.norlelor.video.lib.share.ifimpl.imsg.model.MsgOrderIntervalModel;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.MsgDialogParams;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.List;

public class MsgDialogHelper {
    private static final String TAG = "iMsg/MsgDialogHelper";
    private static MsgDialogHelper instance;
    /**
     * Obtained once when the class loads; every queue operation here (saveMessage, addMessages,
     * prepareShowList, buildMsgInfo, getNextMsgInfo) goes through this single manager.
     */
    private static IMsgManager imsgManager = ServiceManager.getImsgService().getImsgManager();
    private IMsgListener msgReceiver;
    /**
     * Home activity context, stored by setHomeActivityFlag and tryShowDialog and set to null when
     * leaving home; getContext falls back to the application context while it is null.
     */
    private Context context = null;
    private MsgOrderIntervalModel orderIntervalModel;
    /**
     * True from onShow until onTimeout or onDismiss; while it is set, the tryShowDialog worker
     * stops without building a dialog.
     */
    private boolean isShowing = false;
    private boolean isHomeActivity = false;

    /**
     * Computed once in the constructor and passed as canShow to dialogs opened through
     * showMessageDialog, so later permission changes do not update it.
     */
    private boolean canShowDialog = true;

    /**
     * Guards tryShowDialog so that only one worker is pending: it is raised before the worker
     * starts and lowered on every exit path of that worker.
     */
    private int threadCounter = 0;
    /**
     * Counts dismissals made while popups are enabled; onMessages resets it to 0, getOrderDelay
     * uses it to pick the next interval, and pingbacks report it plus one.
     */
    private int dialogCount = 0;
    /**
     * Time of the latest tryShowDialog call; the pending worker waits until this is at least 1000
     * ms in the past.
     */
    private long lastShowTime = 0;
    
    /**
     * Set by showDialog and cleared on dismiss; together with isDelayShowDialog it stops a second
     * delayed show from being scheduled while one is open.
     */
    private boolean isShowDialog = false;
    /**
     * True only while a delayed post made with canDelayShow is pending; the posted runnable clears
     * it after showMessageDialog returns.
     */
    private boolean isDelayShowDialog = false;
    /**
     * Cleared when showMessageDialog finds nothing it may show; the next delayShowMessage then
     * posts with zero delay and leaves isDelayShowDialog untouched.
     */
    private boolean canDelayShow = true;
    /**
     * Set after the first batch arrives in onMessages; it lets single messages schedule a popup
     * even on the new-user next day.
     */
    private boolean isReceiveLocalMsg = false;

    /**
     * onShow sets message state 0 for the shown contents and marks the popup as open, then sends
     * the show pingback and records type-specific markers. onTimeout retries a non-forced
     * tryShowDialog when popups are not enabled, and that worker checks isShowing only after its
     * wait.
     */
    private MsgDialog.MsgStateListener dialogListener = new MsgDialog.MsgStateListener() {
        @Override
        public void onShow(Dialog dialog, MsgDialogParams msgInfo) {
            List<IMsgContent> contents = msgInfo.contents;
            if (ListUtils.isEmpty(contents)) {
                LogUtils.e(TAG, "Message show, contents is null.");
                return;
            }

            ServiceManager.getImsgService().setMsgState(0, contents);
            boolean isEnable = IMsgUtils.isPopupShown(dialog.getContext());
            LogUtils.d(TAG, "Message show, contents.size = " + ListUtils.getCount(contents));
            isShowing = true;
            reportDialogShow(isEnable, msgInfo.contents);
            handleMessageAction(contents);
        }

        @Override
        public void onTimeout(Dialog dialog, MsgDialogParams msgInfo) {
            if (ListUtils.isEmpty(msgInfo.contents)) {
                LogUtils.e(TAG, "Message cancel, contents is null.");
                return;
            }

            if (!IMsgUtils.isPopupShown(dialog.getContext())) {
                tryShowDialog(getContext(), false);
            }

            isShowing = false;
        }

        @Override
        public void onDismiss(Dialog dialog, MsgDialogParams msgInfo) {
            if (ListUtils.isEmpty(msgInfo.contents)) {
                LogUtils.e(TAG, "Message dismiss, contents is null.");
                return;
            }

            boolean isEnable = IMsgUtils.isPopupShown(getContext());
            isShowDialog = false;
            isShowing = false;
            if (isEnable) {
                dialogCount++;
            }

            // A negative delay ends the sequence, while zero or more schedules the next popup; for
            // example, 30000 from getOrderTime posts showMessageDialog 30 seconds later, since
            // postDelayed counts milliseconds.
            final long delayTime = getOrderDelay();
            if (delayTime >= 0) {
                delayShowMessage(getContext(), delayTime);
            }
        }
    };

    /**
     * The dialog is dismissed before the contents are checked, so even an empty dialog closes; the
     * click pingback carries KEYCODE_DPAD_CENTER as its click type.
     */
    private MsgDialog.OnMsgActionListener confirmClickListener = new MsgDialog.OnMsgActionListener() {
        @Override
        public void onAction(Dialog dialog, MsgDialogParams msgInfo) {
            LogUtils.d(TAG, "Message click mOnConfirmClickListener.");
            dialog.dismiss();
            List<IMsgContent> contents = msgInfo.contents;
            if (ListUtils.isEmpty(contents)) {
                LogUtils.d(TAG, "Message click fail. contents is null.");
                return;
            }
            
            reportDialogClick(IMsgUtils.isMsgEnabled(dialog.getContext()), KeyEvent.KEYCODE_DPAD_CENTER, contents);

            Context context = getContext();
            LogUtils.d(TAG, "showDialog -> " + context);
            
            for (IMsgContent content : contents) {
                // Level 6 contents not already stored are added with isShowDialog set to false, so
                // they stay in the store after the popup.
                if (content.msg_level == 6) {
                    boolean isExist = ServiceManager.getImsgService().isMsgExist(content);
                    if (isExist) {
                        Log.d("iMsg/IMsgUtils", "msg is exist");
                    } else {
                        content.isShowDialog = false;
                        ServiceManager.getImsgService().addMsg(content);
                    }
                }
            }

            // Only a single-message dialog removes its message and refreshes the action bar; with
            // several contents all of them stay, and the jump receives the whole list.
            if (contents.size() == 1) {
                ServiceManager.getImsgService().removeMsg(contents.get(0));
                ActionBarController.getInstance().refresh();
            }
            
            MessageActionJump.jump(context, contents);
        }
    };

    /**
     * Dismisses first, then reports the click with type -1; no jump or store change follows.
     */
    private MsgDialog.OnMsgActionListener cancelClickListener = new MsgDialog.OnMsgActionListener() {
        @Override
        public void onAction(Dialog dialog, MsgDialogParams msgInfo) {
            LogUtils.d(TAG, "Message click mOnCancelClickListener.");
            dialog.dismiss();
            List<IMsgContent> contents = msgInfo.contents;
            if (ListUtils.isEmpty(contents)) {
                LogUtils.d(TAG, "Message click fail. contents is null.");
                return;
            }

            reportDialogClick(IMsgUtils.isMsgEnabled(getContext()), -1, contents);
        }
    };

    /**
     * Only the back key is reported; every other key passes through without any effect here.
     */
    private MsgDialog.OnKeyListener keyListener = new MsgDialog.OnKeyListener() {
        @Override
        public void onKey(Dialog dialog, KeyEvent event, MsgDialogParams msgInfo) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK :
                    reportDialogClick(IMsgUtils.isMsgEnabled(getContext()), KeyEvent.KEYCODE_BACK, msgInfo.contents);
                    break;

                default :
                    break;
            }
        }
    };

    /**
     * Popups opened through showMessageDialog need both the message setting and the overlay
     * permission, checked once at construction.
     */
    private MsgDialogHelper(Context context) {
        canShowDialog = IMsgUtils.isMsgEnabled(context) && hasOverlayPermission(context);
    }

    /**
     * Lazily created under the class lock with the application context, so the constructor's
     * checks run against that context.
     */
    public synchronized static MsgDialogHelper getInstance() {
        if (instance == null) {
            instance = new MsgDialogHelper(AppRuntimeEnv.get().getApplicationContext());
        }

        return instance;
    }
    /**
     * Replaces whatever listener IMsgReceiver.msgListener held with this helper's single cached
     * listener.
     */
    public void registerReceiver() {
        IMsgReceiver.msgListener = getMsgReceiver();
    }

    private IMsgListener getMsgReceiver() {
        if (msgReceiver == null) {
            msgReceiver = new IMsgListener() {
                @Override
                public void onMessage(final Context contex, final IMsgContent content) {
                    LogUtils.d(TAG, "onMessage\uff1a data isDialogOutAPP = " + IMsgUtils.isDialogOutApp
                            + ", isOutApp ->" + isDialogAllowed() + ", content -> " + content);
                    // on the home, the new message goes to the home's dialog
                    onNewMessage(content);
                    // A single message is saved for an out-of-app popup only when it is outside
                    // the AI watch page, popups and overlay are allowed, the context and content
                    // are non-null and the home screen is not visible.
                    if (IMsgUtils.isDialogOutApp && !AIWatchManager.getInstance().isAIWatchPage()
                            && isDialogAllowed() && contex != null && !IMsgUtils.isHomeVisible(contex) && content != null) {
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                imsgManager.saveMessage(content);
                                LogUtils.d(TAG, "onMessage: isNewUserNextDay -> " + MsgTimeUtils.isNewUserNextDay()
                                        + ", mIsReceiveLocalMsg -> " + isReceiveLocalMsg
                                        + ", mIsShowDialog -> " + isShowDialog
                                        + ", mIsDelayShowDialog -> " + isDelayShowDialog);
                                // On the new-user next day, a single message can schedule a popup
                                // only after a local batch has arrived, and never while a dialog
                                // is shown or a delayed show is pending.
                                if ((!MsgTimeUtils.isNewUserNextDay() || isReceiveLocalMsg) && !isShowDialog &&!isDelayShowDialog) {
                                    final long delayTime = getOrderDelay();
                                    if (delayTime >= 0) {
                                        delayShowMessage(contex, delayTime);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onMessages(final Context contex, final List<IMsgContent> contents) {
                    // Reset on the calling thread before the worker runs, so the order-interval
                    // sequence for the new batch starts again from its first step.
                    dialogCount = 0;
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "onMessages: msg.count -> " + ListUtils.getCount(contents));
                            imsgManager.addMessages(contents);
                            isReceiveLocalMsg = true;
                            if (!isShowDialog && !isDelayShowDialog) {
                                final long delayTime = getOrderDelay();
                                if (delayTime >= 0) {
                                    delayShowMessage(contex, delayTime);
                                }
                            }
                        }
                    });
                }
            };
        }
        return msgReceiver;
    }

    /**
     * true with a context stores it and, on a worker, marks the home state and tries a non-forced
     * show; true with null only sets the flag; false clears the stored context.
     */
    public void setHomeActivityFlag(boolean flag, Context context) {
        Log.d(TAG, "setHomeActivityFlag, isHomeActivity = " + flag + ", context = " + context);
        this.isHomeActivity = flag;
        if (flag) {
            if (context != null) {
                this.context = context;
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        imsgManager.setHomeActivityState(true);
                        tryShowDialog(MsgDialogHelper.this.context, false);
                    }
                });
            }
        } else {
            this.context = null;
        }
    }

    private boolean isFullScreenHome() {
        return AppRuntimeEnv.get().ismIsCarouselFullScreen() && isHomeActivity;
    }

    /**
     * Acts only while on home with a stored context: an already known message just refreshes the
     * home state, and a new one is added. Either way a non-forced show follows, using whatever
     * context is stored when the worker runs.
     */
    public void onNewMessage(final IMsgContent content) {
        LogUtils.d(TAG, "onMessage, mIsHomeActivity = " + isHomeActivity + ", mContext = " + context);
        if (isHomeActivity && context != null && content != null) {
            ThreadUtils.execute(new Runnable() {

                @Override
                public void run() {
                    if (ServiceManager.getImsgService().isMsgExist(content)) {
                        imsgManager.setHomeActivityState(isHomeActivity);
                    } else {
                        imsgManager.addMessage(content);
                    }

                    tryShowDialog(MsgDialogHelper.this.context, false);
                }
            });
        }
    }

    /**
     * isShowDialog is set right after onPrepare, which is before onShow fires, so scheduling is
     * blocked from that point on.
     */
    private void showDialog(Context context, boolean canShow, MsgDialogParams msgInfo) {
        createDialog(context, canShow, msgInfo).onPrepare();
        isShowDialog = true;
    }
    
    /**
     * Styles 1, 2 and 3 and any other value all build a BaseMsgDialog, and every dialog gets the
     * same listeners, duration and message info.
     */
    private MsgDialog createDialog(Context context, boolean canShow, MsgDialogParams info) {
        MsgDialog dialog;
        switch (info.style) {
            case 1 :
            case 2 :
                dialog = new BaseMsgDialog(context, canShow);
                break;
            case 3 :
                dialog = new BaseMsgDialog(context, canShow);
                break;
            default :
                dialog = new BaseMsgDialog(context, canShow);
                break;
        }
        
        dialog.setOnConfirmListener(confirmClickListener);
        dialog.setOnCancelListener(cancelClickListener);
        dialog.setKeyListener(keyListener);
        dialog.setStateListener(dialogListener);
        dialog.setDuration(info.duration);
        dialog.setMsgInfo(info);
        
        return dialog;
    }

    private boolean isScreenSaverShowing() {
        return ServiceManager.getScreenSaverService().isShowing();
    }

    /**
     * Repeated calls are debounced. For example, calls at 0 ms and 600 ms start one worker: the
     * second call only moves lastShowTime. The worker sleeps at 0 ms (elapsed 0) and again at 1000
     * ms (elapsed 400). It then proceeds at 2000 ms (elapsed 1400).
     */
    public void tryShowDialog(final Context context, final boolean force) {

        lastShowTime = System.currentTimeMillis();

        LogUtils.d(TAG, "mThreadComputer = " + threadCounter);
        if (threadCounter > 0) {
            return;
        }
        threadCounter++;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                // wait until no new show request has arrived for a second
                while (System.currentTimeMillis() - lastShowTime < 1000) {
                    LogUtils.d(TAG, "wait to show, System.currentTimeMillis() - mLastShowTime="
                            + (System.currentTimeMillis() - lastShowTime));
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {}
                }

                // A full-screen carousel on home or the AI watch page drops the request entirely;
                // nothing retries it from here.
                if (isFullScreenHome() || AIWatchManager.getInstance().isAIWatchPage()) {
                    LogUtils.d(TAG, "isCarouselFullScreen, or isAIWatchPage");
                    threadCounter--;
                    return;
                }

                // prepareShowList builds the pending list for this show, and a zero count ends the
                // request.
                int count = imsgManager.prepareShowList(force);
                if (count == 0) {
                    LogUtils.d(TAG, "needShowList.size==0");
                    threadCounter--;
                    return;
                }
                if (context == null) {
                    LogUtils.d(TAG, "context == null");
                    threadCounter--;
                    return;
                }

                if (!IMsgUtils.isShowDialog()) {
                    LogUtils.d(TAG, "dialog block by: IMsgUtils.isShowDialog = " + IMsgUtils.isShowDialog());
                    threadCounter--;
                    return;
                }

                // A forced call, or a call while home is not visible, skips these home-only
                // blocks: screen saver, not being the home activity, or an upgrade dialog on
                // screen.
                if (!force && IMsgUtils.isHomeVisible(context)) {
                    if (isScreenSaverShowing()) {
                        LogUtils.d(TAG, "dialog block by: isShowScreenSaver = " + isScreenSaverShowing());
                        threadCounter--;
                        return;
                    }

                    if (!isHomeActivity || UpdateManager.getInstance().isShowingDialog()) {
                        LogUtils.d(TAG, "dialog block by: mIsHomeActivity = " + isHomeActivity + ", UpdateManager.getInstance().isShowingDialog()=" + UpdateManager.getInstance().isShowingDialog());
                        threadCounter--;
                        return;
                    }
                }

                if (isShowing) {
                    LogUtils.d(TAG, "dialog block by: mIsShow = true");
                    threadCounter--;
                    return;
                }

                // Message info is built on the worker, and only dialog creation is posted to the
                // main looper. threadCounter drops after posting, before the dialog's onShow sets
                // isShowing.
                MsgDialogHelper.this.context = context;
                try {
                    Handler handler = new Handler(context.getMainLooper());
                    final MsgDialogParams msgInfo = imsgManager.buildMsgInfo(force);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showDialog(context, force, msgInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    isShowing = false;
                }
                threadCounter--;
            }
        });
    }

    /**
     * When canDelayShow is false, the given time is ignored and the show is posted with no delay.
     */
    private void delayShowMessage(final Context context, long time) {
        final long delayTime;
        if (canDelayShow) {
            isDelayShowDialog = true;
            delayTime = time;
            LogUtils.d(TAG, "delayShowMessage: delayTime -> " + delayTime);
        } else {
            delayTime = 0;
        }

        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMessageDialog(context);
                isDelayShowDialog = false;
            }
        }, delayTime);
    }

    /**
     * The next message info is taken from the manager, and it is shown only if every out-of-app
     * condition holds; the outcome decides whether the next delayShowMessage waits.
     */
    private void showMessageDialog(final Context context) {
        MsgDialogParams msgInfo = imsgManager.getNextMsgInfo();
        if (msgInfo != null && canShowMsgDialog()) {
            canDelayShow = true;
            LogUtils.d(TAG, "showMessageDialog: params -> " + msgInfo);
            showDialog(context, canShowDialog, msgInfo);
        } else {
            canDelayShow = false;
        }
    }

    /**
     * The action is chosen by the first content's type alone; other contents in the list do not
     * affect it.
     */
    private void handleMessageAction(List<IMsgContent> contents) {
        if (ListUtils.isEmpty(contents)) {
            return;
        }

        int msgType = contents.get(0).msg_type;
        Context context = getContext();
        switch (msgType) {
            case 101 :
                // For type 101, the digits after the first eight of msg_id are parsed, defaulting
                // to 0, and marked as shown; for example, id 123456789012 gives "1234" and marks
                // 1234, while ids of eight digits or fewer mark nothing.
                String id = String.valueOf(contents.get(0).msg_id);
                if (id.length() > 8) {
                    MsgPreference.markGiftShown(context, StringUtils.parse(id.substring(8, id.length()), 0));
                }
                break;
            case 102 :
                MsgPreference.markRecommendNotify(context);
                break;
            case 103 :
                MsgPreference.markPointShown(context);
                break;
            default :
                break;
        }
    }

    /**
     * The interval model is fetched once and kept for the helper's lifetime; the delay depends on
     * the new-user-next-day state and on dialogCount, and a negative result means do not show.
     */
    private long getOrderDelay() {
        if (orderIntervalModel == null) {
            orderIntervalModel = MsgProcessDaoHelper.getInstance().fetchMsgOrderInterval(getContext());
        }
        return orderIntervalModel.getOrderTime(MsgTimeUtils.isNewUserNextDay(), dialogCount);
    }

    private Context getContext() {
        return context != null ? context : AppRuntimeEnv.get().getApplicationContext();
    }

    /**
     * Any exception from the checker counts as missing permission.
     */
    private synchronized boolean hasOverlayPermission(Context context) {
        try {
            boolean status = (new PermissionChecker(context).isPermissionDenied(Manifest.permission.SYSTEM_ALERT_WINDOW));
            if (status) {
                Log.d("iMsg/IMsgUtils", "no permission");
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Delayed popups additionally need the app not to have started today, per
     * TimeUtils.isStartedToday, and the out-of-app dialog flag to be set.
     */
    private boolean canShowMsgDialog() {
        return isDialogAllowed() && !TimeUtils.isStartedToday() && IMsgUtils.isDialogOutApp;
    }

    /**
     * Requires both the popup setting and the overlay permission, checked against the home context
     * when one is stored.
     */
    private boolean isDialogAllowed() {
        Context context = getContext();
        return IMsgUtils.isPopupShown(context) && hasOverlayPermission(context);
    }

    /**
     * Index is dialogCount plus one, so the first popup after a reset reports 1, and the day count
     * is read fresh from preferences.
     */
    private void reportDialogShow(boolean isEnable, List<IMsgContent> contents) {
        MsgPingback pingback = new MsgPingback(isEnable, contents);
        pingback.setDayCount(String.valueOf(MsgPreference.fetchDayStartCount(getContext())))
                    .setIndex(String.valueOf(dialogCount + 1));
        pingback.send();
    }
    
    /**
     * The pingback is built and sent here with the click type, like reportDialogShow.
     */
    private void reportDialogClick(boolean isEnable, int clickType, List<IMsgContent> contents) {
        // Click types come from the listeners above: KEYCODE_DPAD_CENTER for confirm, -1 for
        // cancel and KEYCODE_BACK for the back key.
        MsgPingback pingback = new MsgPingback(isEnable, contents);
        pingback.setDayCount(String.valueOf(MsgPreference.fetchDayStartCount(getContext())))
                    .setIndex(String.valueOf(dialogCount + 1));
        pingback.setClickType(clickType);
        pingback.send();
    }
}
