/*
 * Singleton that owns the new-user free-ad clock. On first use it loads the configured free days
 * and the new-user start timestamp from the message database, registers for login changes and
 * starts a background handler thread. Day counts are worked out on every call from the stored
 * start time and the server clock, so they move forward without any refresh. The refresh runnable
 * runs on that thread when scheduled and after each login or logout, and posts a hide-first-day
 * event while the stored activity type is 1.
 */
package com.norlelor.video.app.epg.home.newuser.freead;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.gift.db.MsgProcessDaoHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.login.LoginManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.freead.IFreeAdManager;
import com.norlelor.video.lib.share.utils.TimeUtils;

public class FreeAdManager extends IFreeAdManager.ExitAlbumInfoPresenter {
    private static FreeAdManager instance = null;
    /**
     * Becomes true only when setExitAdShown is passed 0.
     */
    private boolean exitAdShown = false;
    /**
     * Bound to the freeAdPostEventTask thread created in init; all refresh work runs there, never
     * on the caller's thread.
     */
    private Handler handler = null;
    private long startTimeMillis = 0;
    private int totalDays = 0;
    /**
     * Login and logout both post an immediate refresh, so the badge is recomputed for the new
     * account.
     */
    private final LoginManager.LoginListener loginListener = new LoginManager.LoginListener() {
        @Override
        public void onLogout(String str) {
            LogUtils.d("freeAd/FreeAdManager", "Logout =" + str);
            FreeAdManager.this.handler.post(FreeAdManager.this.refreshRunnable);
        }

        @Override
        public void onLogin(String str) {
            LogUtils.d("freeAd/FreeAdManager", "Login =" + str);
            FreeAdManager.this.handler.post(FreeAdManager.this.refreshRunnable);
        }
    };
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            FreeAdManager.this.onRefreshTick();
        }
    };

    private FreeAdManager() {
        init();
    }

    /**
     * Creates the instance on first call under a class lock; construction also registers the login
     * listener and starts a thread.
     */
    public static FreeAdManager getInstance() {
        if (instance == null) {
            synchronized (FreeAdManager.class) {
                if (instance == null) {
                    instance = new FreeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Days and start time are read once here, so later changes to those stored values are not seen
     * by this instance.
     */
    private void init() {
        Context applicationContext = AppRuntimeEnv.get().getApplicationContext();
        this.totalDays = MsgProcessDaoHelper.getInstance().fetchFreeAdDays(applicationContext);
        this.startTimeMillis = MsgProcessDaoHelper.getInstance().getNewUserTimestamp(applicationContext);
        LoginManager.getInstance().addLoginListener(this.loginListener);
        HandlerThread handlerThread = new HandlerThread("freeAdPostEventTask");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Posts the hide variant, which re-runs the presenter's type-1 handling without opening a
     * dialog.
     */
    private void onRefreshTick() {
        if (getFreeAdStatus() == 1) {
            FreeAdEventSender.postHideFirstDayEvent();
        }
    }

    @Override
    public boolean isFreeAdActive() {
        // True only while the stored activity type is 1 and at least one free day remains.
        return getFreeAdStatus() == 1 && getRemainingDays() > 0;
    }

    @Override
    public int getRemainingDays() {
        // Worked example: with 7 total days and cycle index 2, 5 days remain. At index 9 the
        // difference is -2, which Math.max clamps to 0. The result is also 0 when total days are
        // not positive or the index is negative.
        int cycleIndex = TimeUtils.getCycleIndex(this.startTimeMillis, DeviceUtils.getServerTimeMillis());
        return Math.max(0, (this.totalDays <= 0 || cycleIndex < 0) ? 0 : this.totalDays - cycleIndex);
    }

    public int getFreeAdDays() {
        return this.totalDays;
    }

    public boolean isNewUserFreeAdEnabled() {
        return AppCapabilityManager.getInstance().getCapability().enableNewUserFreeAd() && ServiceManager.getDynamicConfigProvider().getDynamicConfig().enableNewUserFreeAd();
    }

    public int getCurrentDay() {
        // One-based: cycle index 0 gives day 1.
        return TimeUtils.getCycleIndex(this.startTimeMillis, DeviceUtils.getServerTimeMillis()) + 1;
    }

    public int getFreeAdStatus() {
        return MsgProcessDaoHelper.getInstance().fetchActivityType(AppRuntimeEnv.get().getApplicationContext());
    }

    public void resetFreeAdState() {
        // Stores -1 as the activity type, after which status checks no longer see 1 and a
        // NewUserManager built later creates no presenters.
        MsgProcessDaoHelper.getInstance().saveActivityType(AppRuntimeEnv.get().getApplicationContext(), -1);
    }

    public void scheduleRefresh() {
        // Drops any pending run first, so repeated calls leave only one scheduled refresh.
        this.handler.removeCallbacks(this.refreshRunnable);
        // Adds 2000 ms to the time reported by TimeUtils so the refresh fires just after that
        // point.
        long remainingMillisNow = TimeUtils.getRemainingMillisNow() + 2000L;
        LogUtils.d("freeAd/FreeAdManager", "startRefresh, freeAd refresh delayMillis " + remainingMillisNow);
        this.handler.postDelayed(this.refreshRunnable, remainingMillisNow);
    }

    public void cancelRefresh() {
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    public void openFreeAdPage(Context context) {
        WebIntentParams webIntentParams = new WebIntentParams();
        webIntentParams.incomesrc = "";
        webIntentParams.from = "";
        webIntentParams.enterType = 35;
        webIntentParams.buyFrom = "";
        ServiceManager.getWebEntry().startWebActivity(context, webIntentParams);
    }

    public boolean isExitAdShown() {
        return this.exitAdShown;
    }

    public void setExitAdShown(int i) {
        // Only 0 marks the exit ad as shown; any other value clears the mark.
        this.exitAdShown = i == 0;
    }

    public String getFreeExitImage() {
        return ServiceManager.getDynamicConfigProvider().getDynamicConfig().getImageOfFirstFreeExit();
    }
}
