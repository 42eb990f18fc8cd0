/*
 * Handles sticky FreeAdEvent messages on the main thread by updating the home screen's free-ad
 * badge and opening one of three free-ad dialogs. onStart registers with the default EventBus,
 * which at once delivers the last sticky FreeAdEvent. onStop removes that sticky event and
 * unregisters, so the two calls must be paired. Each event first reloads the day counts from
 * FreeAdManager; type 1 also schedules or cancels FreeAdManager's refresh, whose tick posts a hide
 * event back here.
 */
package com.norlelor.video.app.epg.home.newuser.freead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.action.ActionManager;
import com.norlelor.video.app.epg.home.newuser.freead.dialog.AltWatchMovieDialog;
import com.norlelor.video.app.epg.home.newuser.freead.dialog.FreeAdDialog;
import com.norlelor.video.app.epg.home.newuser.freead.dialog.VipFreeAdDialog;
import com.norlelor.video.app.epg.home.newuser.freead.dialog.WatchMovieDialog;
import com.norlelor.video.app.epg.home.pingback.HomePresenter;
import com.norlelor.video.app.epg.home.resource.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.utils.CountDownHelper;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeAdPresenter {
    private Context context;
    /**
     * These counts are copied from FreeAdManager on each event and passed to dialogs built during
     * that same event.
     */
    private int currentDay = 0;
    /**
     * One helper is shared by every dialog this presenter builds.
     */
    private CountDownHelper countDownHelper = new CountDownHelper();
    private HomePresenter homeView;
    private int remainingDays = 0;
    private int totalDays = 0;

    public FreeAdPresenter(Context context, HomePresenter homePresenter) {
        this.context = context;
        this.homeView = homePresenter;
    }

    public void onStart() {
        // The isRegistered guard avoids the exception EventBus throws when an object registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Removing the sticky event stops the last free-ad event from being delivered again on
            // the next onStart.
            EventBus.getDefault().removeStickyEvent(FreeAdEvent.class);
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FreeAdEvent freeAdEvent) {
        LogUtils.d("freeAd/FreeAdPresenter", "onReceiveEvent: freeAdEvent -> " + freeAdEvent);
        this.remainingDays = FreeAdManager.getInstance().getRemainingDays();
        this.totalDays = FreeAdManager.getInstance().getFreeAdDays();
        this.currentDay = FreeAdManager.getInstance().getCurrentDay();
        LogUtils.d("freeAd/FreeAdPresenter", "free days -> " + this.remainingDays + "," + this.totalDays + "," + this.currentDay);
        // Events are ignored unless total days are between 1 and 7 and the current day is at least
        // 1; with 10 total days, for example, every event is dropped.
        if (this.totalDays > 0 && this.currentDay > 0 && this.totalDays <= 7) {
            switch (freeAdEvent.getType()) {
                case 1:
                    // A VIP user gets the badge hidden and the refresh cancelled, and the method
                    // returns before any dialog check or state reset.
                    if (isFreeAdAllowed()) {
                        FreeAdManager.getInstance().cancelRefresh();
                        this.homeView.setFreeAdVisibility(8);
                        return;
                    }
                    // For non-VIP users the refresh is rescheduled, so each type-1 event leaves
                    // exactly one pending tick.
                    FreeAdManager.getInstance().scheduleRefresh();
                    // The badge shows remaining days only inside the free period; with 7 total
                    // days, day 8 hides it.
                    if (this.currentDay < 1 || this.currentDay > this.totalDays) {
                        this.homeView.setFreeAdVisibility(8);
                    } else {
                        this.homeView.setFreeAdVisibility(0);
                        this.homeView.setFreeAdDays(this.remainingDays);
                    }
                    // Hide events carry false, so they refresh the badge without opening dialogs.
                    if (freeAdEvent.isEnableShowDialog()) {
                        if (this.currentDay == 1) {
                            if (!FreeAdPreferences.isFirstDayShown(this.context)) {
                                // The first-day dialog is queued through ActionManager under the
                                // home activity tag, and its dismiss callback reports actionDone
                                // for that tag; the exceed dialog is shown directly instead.
                                ActionManager.getInstance().postUiAction("tag_home_activity", new Runnable() {
                                    @Override
                                    public void run() {
                                        FreeAdPresenter.this.createFirstDayDialog();
                                    }
                                });
                            }
                        } else if (this.currentDay > this.totalDays && this.currentDay <= this.totalDays + 7 && !FreeAdPreferences.isExceedDayShown(this.context)) {
                            // The exceed dialog is offered during the seven days after the free
                            // period (days 8 to 14 when the total is 7) until its shown flag is
                            // saved.
                            createExceedDialog();
                        }
                    }
                    // Past that window, for example on day 15 with a total of 7, the stored
                    // activity type is reset, so later status checks no longer return 1.
                    if (this.currentDay > this.totalDays + 7) {
                        FreeAdManager.getInstance().resetFreeAdState();
                        break;
                    }
                    break;
                case 2:
                    // Type 2 opens the left-day dialog without checking VIP status or any shown
                    // flag.
                    createLeftDayDialog();
                    break;
            }
        }
    }

    private void createFirstDayDialog() {
        LogUtils.d("freeAd/FreeAdPresenter", "createFreeAdFirstDayDialog: ad -> ");
        // The first-day image comes from a bundled drawable, while the other two dialogs load
        // named images through ResourceHelper.
        Bitmap decodeResource = BitmapFactory.decodeResource(ResourceUtils.getResources(), R.drawable.first_free_ad_bg);
        showFirstDayDialog(decodeResource);
    }

    private void showFirstDayDialog(Bitmap bitmap) {
        LogUtils.d("freeAd/FreeAdPresenter", "showFreeAdFirstDayDialog: ad -> ");
        WatchMovieDialog watchMovieDialog = new WatchMovieDialog(this.context);
        watchMovieDialog.showAd();
        watchMovieDialog.setupAd(bitmap, this.remainingDays, this.totalDays, this.countDownHelper);
        watchMovieDialog.setListener(new FreeAdDialog.LifecycleCallback() {
            @Override
            public void onShown() {
                // The flag and pingback are written only when the dialog reports it was actually
                // shown.
                FreeAdPreferences.setFirstDayShown(FreeAdPresenter.this.context);
                FreeAdPingBack.sendAdSkipPingBack();
            }

            @Override
            public void onDismissed() {
                ActionManager.getInstance().actionDone("tag_home_activity");
            }
        });
        watchMovieDialog.setCallback(new WatchMovieDialog.ClickCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    private void createExceedDialog() {
        LogUtils.d("freeAd/FreeAdPresenter", "createFreeAdExceedDialog: ad -> ");
        Bitmap loadAdBitmap = loadAdBitmap("exceed_free_ad_bg.png");
        VipFreeAdDialog vipFreeAdDialog = new VipFreeAdDialog(this.context);
        vipFreeAdDialog.showAd();
        vipFreeAdDialog.setupAd(loadAdBitmap, this.remainingDays, this.totalDays, this.countDownHelper);
        vipFreeAdDialog.setListener(new FreeAdDialog.LifecycleCallback() {
            @Override
            public void onShown() {
                FreeAdPreferences.setExceedDayShown(FreeAdPresenter.this.context);
                FreeAdPingBack.sendAdSkipVipPingBack();
            }

            @Override
            public void onDismissed() {
            }
        });
        vipFreeAdDialog.setCallback(new VipFreeAdDialog.VipClickCallback() {
            @Override
            public void onAction() {
                // The action opens the free-ad web page first, then sends the VIP click pingback.
                FreeAdManager.getInstance().openFreeAdPage(FreeAdPresenter.this.context);
                FreeAdPingBack.sendAdSkipVipClickPingBack();
            }
        });
    }

    private void createLeftDayDialog() {
        LogUtils.d("freeAd/FreeAdPresenter", "createLeftDayFreeAdDialog: ad -> ");
        Bitmap loadAdBitmap = loadAdBitmap("left_free_ad_bg.png");
        AltWatchMovieDialog altWatchMovieDialog = new AltWatchMovieDialog(this.context);
        altWatchMovieDialog.showAd();
        altWatchMovieDialog.setupAd(loadAdBitmap, this.remainingDays, this.totalDays, this.countDownHelper);
        altWatchMovieDialog.setListener(new FreeAdDialog.LifecycleCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismissed() {
            }
        });
        altWatchMovieDialog.setCallback(new AltWatchMovieDialog.AltClickCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    /**
     * Returns the user's VIP status; onReceiveEvent uses true to hide the badge and stop
     * refreshing.
     */
    public boolean isFreeAdAllowed() {
        return ServiceManager.getUserInfoProvider().isVip();
    }

    /**
     * Looks up the bitmap by file name through ResourceHelper and returns it as given.
     */
    public Bitmap loadAdBitmap(String str) {
        return ResourceHelper.getInstance().getResourceBitmap(str);
    }
}
