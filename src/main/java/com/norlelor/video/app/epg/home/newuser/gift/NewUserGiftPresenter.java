/*
 * Drives the new-user gift dialogs from sticky GiftEvents received on the main thread.
 * requestAndFetchGift starts the fetch through GiftExecutor. onGiftEvent sends activity events to
 * the prompt dialog, taken gifts to the success dialog and take errors to a toast. The presenter
 * registers with EventBus in onStart and unregisters in onStop or onDestroy, so the latest sticky
 * event posted while it was stopped arrives on the next start. Each dialog gets this presenter
 * back so it can call onLoginClick and onDismissed.
 */
package com.norlelor.video.app.epg.home.newuser.gift;

import android.content.Context;
import android.widget.Toast;

import com.norlelor.video.app.epg.home.newuser.gift.event.GiftDialogEvent;
import com.norlelor.video.app.epg.home.pingback.HomePresenter;
import com.norlelor.video.app.epg.home.promotion.event.GiftEvent;
import com.norlelor.video.app.epg.home.promotion.executor.GiftExecutor;
import com.norlelor.video.app.epg.home.promotion.newuser.NewUserGiftUtil;
import com.norlelor.video.app.epg.home.promotion.toolbar.GiftToolbarMessage;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifimpl.api.AbstractGiftProvider;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The new user's gift on the home: asks for the gift activity and shows what comes of it. On the
 * first sign-in day the gift is offered with a login prompt; on later days today's gift is
 * offered once (type 4 events always); a taken gift shows the success dialog and a failed take
 * its text.
 */
public class NewUserGiftPresenter implements GiftContract.GiftPresenter {
    private static final String TAG = "NewUserGiftPresenter";
    private final Context context;
    private final HomePresenter homePresenter;
    /** The event last handled: the sticky event is delivered again on each register. */
    private GiftEvent handledEvent;

    public NewUserGiftPresenter(Context context, HomePresenter homePresenter) {
        this.context = context;
        this.homePresenter = homePresenter;
    }

    public void registerEventBus() {
        // Guarded so repeated onStart calls do not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        // Guarded so that when onStop and onDestroy both run, the second call does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Asks for the gift activity, unless it failed for this user until tomorrow; the answer comes
     * back as a sticky GiftEvent.
     */
    public void requestAndFetchGift() {
        // Runs before the state check, so the check reads whatever refreshGiftData leaves stored.
        NewUserGiftUtil.refreshGiftData(context);
        // State 5 is what onFailure stores, along with tomorrow's start as the gift time; while it
        // holds, no request is made.
        if (NewUserGiftUtil.getGiftActivityState(context) == 5) {
            LogUtils.d(TAG, "gift activity failed for this user, next try tomorrow");
            return;
        }
        GiftExecutor.fetchGiftActivity(new AbstractGiftProvider<GiftActivityDetailResult>(GiftActivityDetailResult.class) {
            @Override
            public void onSuccess(GiftActivityDetailResult result) {
                // Whether the user is new is read when the answer arrives and passed along with
                // the result.
                GiftExecutor.postGiftMessage(result, ServiceManager.getUserInfoProvider().isNewUser(context));
            }

            @Override
            public void onFailure() {
                // Stores the same state 5 that requestAndFetchGift checks, and does so before the
                // error is posted.
                NewUserGiftUtil.setGiftActivityState(context, 5);
                NewUserGiftUtil.setGiftTime(context, NewUserGiftUtil.getTomorrowStartTime());
                GiftExecutor.postGiftError();
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftEvent event) {
        LogUtils.d(TAG, "onGiftEvent, type=" + event.getType() + ", dialogType=" + event.getDialogType());
        // Compared by identity, not equality: a new event with equal content is still handled.
        if (event == handledEvent) {
            return;
        }
        handledEvent = event;
        switch (event.getType()) {
            case GiftEvent.TYPE_ACTIVITY:
                showActivity(event);
                break;
            case GiftEvent.TYPE_TAKEN:
                Gift gift = event.getTakeGift();
                // Only VIP, voucher and lottery gifts get the success dialog; other types and a
                // null gift show nothing.
                if (gift != null && (gift.giftType == Gift.TYPE_VIP || gift.giftType == Gift.TYPE_VOUCHER
                        || gift.giftType == Gift.TYPE_LOTTERY)) {
                    showSuccess(gift);
                }
                break;
            case GiftEvent.TYPE_TAKE_ERROR:
                // Empty error text shows no toast.
                if (!StringUtils.isEmpty(event.getTakeErrorText())) {
                    ToastUtils.makeText(context, event.getTakeErrorText(), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    private void showActivity(GiftEvent event) {
        GiftActivityDetailResult detail = event.getGift();
        // No detail, or zero or negative sign days, means there is nothing to show.
        if (detail == null || detail.currSignDays <= 0) {
            return;
        }
        int dialogType = event.getDialogType();
        if (detail.currSignDays == 1) {
            // On day one the prompt shows giftList_1 only for dialog type 4 or a successful event;
            // either way the later-day logic is skipped.
            if ((dialogType == 4 || event.getSuccess()) && detail.giftList_1 != null) {
                showPrompt(detail.giftList_1);
            }
            return;
        }
        GiftToolbarMessage message = NewUserGiftUtil.buildGiftMessage(context, detail);
        Gift gift = message.getGift();
        int state = message.getState();
        // Later days go on only with a gift in state 2 or 4, and only while the account manager
        // reports no gift dialog shown yet.
        if (gift == null || (state != 2 && state != 4)
                || ServiceManager.getAccountManager().hasShownGiftDialog(context)) {
            return;
        }
        PreferenceHelper shown = PreferenceHelper.get(context, "NewUserGiftDialog");
        // Each gift id is prompted once, tracked by a flag in the NewUserGiftDialog preferences;
        // dialog type 4 ignores the flag, so an already flagged gift 17 still shows for type 4.
        if (dialogType != 4 && shown.getBoolean(String.valueOf(gift.giftId), false)) {
            return;
        }
        // The flag is set before showing, so even a type 4 show marks the gift as seen for other
        // dialog types.
        shown.putBoolean(String.valueOf(gift.giftId), true);
        showPrompt(gift);
    }

    private void showPrompt(Gift gift) {
        GiftFetchPromptDialog dialog = new GiftFetchPromptDialog(context);
        dialog.setPresenter(this);
        dialog.setGiftType(gift.giftType);
        dialog.setGiftPrompt(gift.copyWriting);
        dialog.show2();
    }

    private void showSuccess(Gift gift) {
        GiftFetchSuccessDialog dialog = new GiftFetchSuccessDialog(context);
        dialog.setPresenter(this);
        dialog.setGiftPrompt(gift.giftTips);
        // The success dialog's button text is the account name.
        dialog.setButtonText(ServiceManager.getAccountManager().getAccountName());
        dialog.show6();
    }

    @Override
    public void onLoginClick() {
        ServiceManager.getLoginProvider().startLogin(context, "rcv_gift", 2);
    }

    /** The top bar plays its welcome once a gift dialog is gone. */
    @Override
    public void onDismissed() {
        // Posted sticky, so a subscriber that registers after the dismissal still receives it.
        EventBus.getDefault().postSticky(new GiftDialogEvent(1024));
    }

    @Override
    public void onStart() {
        // Registering here delivers any stored sticky GiftEvent at once, and the identity check in
        // onGiftEvent still applies to it.
        registerEventBus();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
    }

    @Override
    public void onRefresh() {
        requestAndFetchGift();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public int[] getFocusIds() {
        // No focus ids: an empty array, never null.
        return new int[0];
    }
}
