/*
 * Drives the home top bar promotion entries for a PromotionContract.View. register subscribes to
 * top bar resource events on LocalEventBus, to GiftEvent and GiftDialogEvent on EventBus, and to
 * package-added broadcasts, and unregister reverses all three. onResume and onPause add and remove
 * the presenter as a screensaver listener; its onDismiss refreshes gift data. Each incoming
 * GiftEvent caches the gift detail and a toolbar message built from it, and onGiftClick later
 * reads these to decide between reporting, posting the result or opening the sign dialog. Key
 * handling only adds shake animations and resets saved indexes, and it never consumes a key.
 */
package com.norlelor.video.app.epg.home.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.AppAddReceiver;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.home.event.TopBarResEvent;
import com.norlelor.video.app.epg.home.newuser.gift.event.GiftDialogEvent;
import com.norlelor.video.app.epg.home.promotion.event.GiftEvent;
import com.norlelor.video.app.epg.home.promotion.executor.GiftExecutor;
import com.norlelor.video.app.epg.home.promotion.toolbar.GiftToolbarMessage;
import com.norlelor.video.app.epg.home.promotion.newuser.NewUserGiftUtil;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.LocalEvent;
import com.norlelor.video.lib.share.bus.LocalEventBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverEventSource;
import com.norlelor.video.lib.share.utils.PromotionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolbarPresenter implements PromotionContract.Presenter, ScreenSaverEventSource.ScreenSaverEventListener {
    private final PromotionContract.View view;
    /**
     * Three saved focus indexes, where -1 means none. A left key on the leftmost view resets the
     * first two.
     */
    private int[] focusIndexes = new int[] {-1, -1, -1};
    private Context context;
    /**
     * Time of the last shake of each kind, used to allow at most one shake of that kind per 500
     * ms.
     */
    private long lastHorizontalShakeTime;
    private long lastVerticalShakeTime;
    private long lastRotateShakeTime;

    /**
     * A new receiver is created on each register and dropped on unregister, so the two calls must
     * come in pairs.
     */
    private AppAddReceiver packageAddedReceiver;

    /**
     * Both cached values stay null until the first type 0 GiftEvent; until then, onGiftClick does
     * nothing.
     */
    private GiftActivityDetailResult mGiftActivityDetailResult;
    private GiftToolbarMessage mGiftToolbarMessage;

    public ToolbarPresenter(Context context, PromotionContract.View view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void register() {
        LocalEventBus.getDefault().register(topBarSubscriber);
        registerAll();
    }

    private void registerAll() {
        registerPackageReceiver();
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // register calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterAll() {
        unregisterPackageReceiver();
        // The same check means calling unregister when not registered is ignored for EventBus; the
        // receiver, however, must still be registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        registerGiftListener();
    }

    @Override
    public GiftActivityDetailResult getGiftDetail() {
        return mGiftActivityDetailResult;
    }

    @Override
    public GiftToolbarMessage getGiftMessage() {
        return mGiftToolbarMessage;
    }

    @Override
    public void onPause() {
        unregisterGiftListener();
    }

    @Override
    public void openCouponPage() {
        NewUserGiftUtil.refreshGiftData(context);
    }

    public void registerGiftListener() {
        LogUtils.i("ToolbarPresenter", "register: ");
        ServiceManager.getInterfaceProvider().getScreenSaverSource().addListener(this);
    }

    public void unregisterGiftListener() {
        LogUtils.i("ToolbarPresenter", "unRegister: ");
        ServiceManager.getInterfaceProvider().getScreenSaverSource().removeListener(this);
    }

    private void registerPackageReceiver() {
        packageAddedReceiver = new AppAddReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");

        context.registerReceiver(packageAddedReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        // Context.unregisterReceiver throws if this receiver is not registered, so this call
        // relies on an earlier register.
        context.unregisterReceiver(packageAddedReceiver);
        packageAddedReceiver = null;
    }

    @Override
    public boolean canShowSignEntry() {
        return view != null && view.canShowSignEntry();
    }

    @Override
    public boolean canShowGiftEntry() {
        return view != null && view.canShowGiftEntry();
    }

    @Override
    public boolean canShowCouponEntry() {
        return view != null && view.canShowCouponEntry();
    }

    @Override
    public void unregister() {
        LocalEventBus.getDefault().unregister("update_promotion_app", topBarSubscriber);
        unregisterAll();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        // Runs as a screensaver listener, which is only active between onResume and onPause.
        NewUserGiftUtil.refreshGiftData(context);
    }

    @Override
    public void onIndexChanged(int index) {
        if (view != null) {
            view.onItemIndexChanged(index);
        }
    }

    @Override
    public void setFirstSavedIndex(int index) {
        focusIndexes[0] = index;
    }

    @Override
    public void setSecondSavedIndex(int index) {
        focusIndexes[1] = index;
    }

    @Override
    public int getFirstSavedIndex() {
        return focusIndexes[0];
    }

    @Override
    public int getSecondSavedIndex() {
        return focusIndexes[1];
    }

    @Override
    public void setThirdSavedIndex(int index) {
        focusIndexes[2] = index;
    }

    @Override
    public int getThirdSavedIndex() {
        return focusIndexes[2];
    }

    @Override
    public boolean handleKey(View view, View nextFocus, int keyCode, KeyEvent event) {
        // Only key-down events are handled, and the method returns false in every case.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    shakeVertical(context, nextFocus);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // this.view is the contract view; the parameter view is the focused view being
                    // checked.
                    if (this.view.isLeftmostView(view)) {
                        // Only the first two saved indexes are reset here; the third keeps its
                        // value.
                        focusIndexes[0] = -1;
                        focusIndexes[1] = -1;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // 2: right direction
                    if (PromotionUtils.isNextFocusSelf(2, view)) {
                        shakeHorizontal(context, nextFocus);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onGiftClick() {
        boolean isLogin = ServiceManager.getUserProvider().isLogin(context);
        if (mGiftToolbarMessage == null || mGiftActivityDetailResult == null) {
            LogUtils.d("ToolbarPresenter", "onGiftClick: mGiftToolbarMessage or mGiftActivityDetailResult is null.");
            return;
        }
        //状态为2或4(领取或需要验证)时: 已登录则上报礼包, 否则发送礼包结果; 其他状态走签到流程
        if (mGiftToolbarMessage.getState() == 2
                || mGiftToolbarMessage.getState() == 4) {
            if (isLogin) {
                NewUserGiftUtil.reportGiftPingbacks(context, mGiftToolbarMessage);
            } else {
                GiftExecutor.postGiftResult(mGiftActivityDetailResult);
            }
        } else {
            //领取礼包弹框流程
            //第一天签到时直接发送礼包结果
            if (mGiftActivityDetailResult.currSignDays == 1) {
                GiftExecutor.postGiftResult(mGiftActivityDetailResult);
            } else {
                //签到领取礼包流程
                showSignDialog();
            }
        }
    }


    @Override
    public void onCouponClicked() {
        view.openCouponPage();
    }

    private void showSignDialog() {
        view.showSignDialog();
    }

    private void shakeHorizontal(Context context, View nextFocus) {
        // Example: after a shake at 10000 ms, a press at 10300 is ignored because 300 is not over
        // 500. A press at 10600 shakes again, because the timestamp only updates when a shake
        // actually runs.
        if (AnimationUtils.currentAnimationTimeMillis() - lastHorizontalShakeTime > 500) {
            nextFocus.startAnimation(AnimationUtils.loadAnimation(context, R.anim.share_shake));
            lastHorizontalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeVertical(Context context, View nextFocus) {
        if (AnimationUtils.currentAnimationTimeMillis() - lastVerticalShakeTime > 500) {
            nextFocus.startAnimation(AnimationUtils.loadAnimation(context, R.anim.share_shake_y));
            lastVerticalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeRotate(Context context, View nextFocus) {
        if (AnimationUtils.currentAnimationTimeMillis() - lastRotateShakeTime > 500) {
            nextFocus.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_rotate));
            lastRotateShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    @Override
    public void shake(Context context, View nextFocus) {
        // The public shake always uses the rotate animation and its own timestamp.
        shakeRotate(context, nextFocus);
    }


    /**
     * Kept in a field so the same instance can be passed to unregister.
     */
    private TopBarResSubscriber topBarSubscriber = new TopBarResSubscriber();

    @SubscribeOnType(sticky = true, threadMode = com.norlelor.video.lib.share.bus.ThreadMode.MAIN)
    private class TopBarResSubscriber implements LocalEvent.Subscriber<TopBarResEvent> {
        @Override
        public void onEvent(final TopBarResEvent event) {
            handleTopBarRes(event);
        }
    }

    public void handleTopBarRes(TopBarResEvent event) {
        if (view != null) {
            view.showTopBarResource(event);
        }
    }

    private void handleGiftTakeResult(GiftEvent event) {
        // Only type 1 events are handled here, and only gift types 1 and 3 lead to a VIP refresh.
        if (event.getType() == 1) {
            Gift gift = event.getTakeGift();
            LogUtils.d("ToolbarPresenter", "updateVip: take gift success, update vip status. giftType -> " + gift.giftType);
            if (gift.giftType == 1 || gift.giftType == 3) {
                //请求一次, 然后刷新UI.
                GalaTask.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The user info update runs off the UI thread; the view is refreshed on
                        // the UI thread only if the update returns true.
                        if (ServiceManager.getUserProvider().getAccountApi().updateUserInfo()) {
                            GalaTask.runInUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.refreshVipStatus();
                                }
                            });
                        }
                    }
                });
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void newUserGiftReceiver(GiftEvent event) {
        Log.i("ToolbarPresenter", "newUserGiftReceiver");
        if (event.getType() == 0) {
            //触屏入口的礼包要去除掉
            if (event.getDialogType() == 4) {
                return;
            }
            mGiftActivityDetailResult = event.getGift();
            mGiftToolbarMessage = NewUserGiftUtil.buildGiftMessage(context, mGiftActivityDetailResult);
            Log.i("ToolbarPresenter", "newUserGiftReceiver: " + mGiftActivityDetailResult);

            // Uses the same state-and-login condition as the report branch in onGiftClick, and
            // then posts a receive pingback plus the gift pingbacks.
            if ((mGiftToolbarMessage.getState() == 2
                    || mGiftToolbarMessage.getState() == 4)
                    && ServiceManager.getUserProvider().isLogin(context)) {
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.TAKE_GIFT_PINGBACK)
                        .addItem("t", "5")
                        .addItem("a", "rcv_gift")
                        .addItem("r", String.valueOf(mGiftToolbarMessage.getGift().giftId))
                        .post();

                NewUserGiftUtil.sendGiftPingbacks(context, mGiftToolbarMessage, false);
            }
            // Passes the event's success flag along with the message just built.
            view.showGiftResult(mGiftToolbarMessage, event.getSuccess());
        }
        handleGiftTakeResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void giftDialogDimiss(GiftDialogEvent event) {
        // Any code other than 1024 is ignored. The view is told only when the welcome toolbar
        // animation check returns false.
        if (event.getCode() == 1024) {
            Log.i("ToolbarPresenter", "giftDialogDimiss");
            if (!NewUserGiftUtil.getWelcomeToolbarAnimator(context)) {
                view.onGiftDialogDismissed();
            }
        }
    }
}
