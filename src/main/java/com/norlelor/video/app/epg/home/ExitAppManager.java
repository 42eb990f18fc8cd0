/*
 * Gathers the ways of leaving the home screen. In the back-to-launch path, the task is moved to
 * the background and the process is kept alive. A hot-restart path re-runs startup work. A full
 * exit releases the player and kills the app's processes. A single lazily created instance holds
 * no state, so the required order lies in the call sequences themselves.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.os.Process;

import com.norlelor.video.app.epg.apkupgrade.UpdateManager;
import com.norlelor.video.app.epg.home.ads.AdsController;
import com.norlelor.video.app.epg.home.ads.focus.AdsDataManager;
import com.norlelor.video.app.epg.home.data.hdata.task.HomeDataTasks;
import com.norlelor.video.app.epg.home.pingback.HomePresenter;
import com.norlelor.video.app.epg.utils.KeyEventUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ProcessHelper;
import com.norlelor.video.lib.framework.core.utils.SysPropUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.flatbuffer.FlatBufferManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.business.IBusinessService;
import com.norlelor.video.lib.share.uikit2.loader.impl.RefreshScheduler;
import com.norlelor.video.lib.share.uikit2.utils.UikitConfig;

public class ExitAppManager {

    private static class InstanceHolder {
        private static ExitAppManager instance = new ExitAppManager();
    }

    public static ExitAppManager getInstance() {
        return InstanceHolder.instance;
    }

    public void onExitCleanup() {
    }

    /**
     * Hot start needs both the built-in capability and the dynamic config to allow it; if either
     * is false, hot start is off.
     */
    public static boolean isHotStartEnabled() {
        boolean enableHotStart = AppCapabilityManager.getInstance().getCapability().enableHotStart();
        boolean dynamicEnableHotStart = ServiceManager.getDynamicConfigProvider().getDynamicConfig().enableHotStart();
        return enableHotStart && dynamicEnableHotStart;
    }


    public void backToLaunchExit(HomePresenter presenter, NormalModeActivityProxy activityProxy) {
        doBackToLaunchExit(presenter, activityProxy);
    }

    /**
     * Order matters: debug flags and the business-service release come first, then the presenter
     * and update-state resets, then the startup reloads, and initializeStartUp(true) runs last,
     * after data loading has been started.
     */
    private void doBackToLaunchExit(HomePresenter presenter, NormalModeActivityProxy activityProxy) {
        LogUtils.i("ExitAppManager", "backToLaunchExitInit");
        initForExit();
        presenter.resetState();
        presenter.setRestarting(true);
        UpdateManager.getInstance().resetUpdateState();
        initAfterLaunch(activityProxy);
        activityProxy.initializeStartUp(true);
    }

    /**
     * Used by the hot-restart path. It refreshes ads data and sends the startup pingback before
     * reloading startup data and restarting home tasks, and it stops the ad controller at the end.
     */
    public void initAfterLaunch(NormalModeActivityProxy activityProxy) {
        AdsDataManager.getInstance().refresh();
        activityProxy.sendStartupPingback();
        ServiceManager.getStartupDataLoader().load(false);
        ServiceManager.getStartupDataLoader().load(true);
        HomeDataTasks.start();
        RefreshScheduler.getInstance().restart();
        stopAds();
    }

    private void releaseBusinessService() {
        IBusinessService service = ServiceManager.getBusinessService();
        if (service != null) {
            service.release();
        }
    }

    /**
     * Re-reads both flags from system properties, each defaulting to false when unset, then
     * re-initialises FlatBufferManager.
     */
    private void initUikitDebugFlags() {
        UikitConfig.testGif = SysPropUtils.getBoolean("gala.test.gif", false);
        UikitConfig.debug = SysPropUtils.getBoolean("gala.uikit.debug", false);
        LogUtils.e("ExitAppManager", "init hotStart,uikit.DEBUG=" + UikitConfig.debug + ",TEST_GIF=" + UikitConfig.testGif);
        FlatBufferManager.init();
    }

    private void stopAds() {
        AdsController.getInstance().stop();
    }

    /**
     * Flags are cleared and cleanup runs only when the task was actually moved to the back; the
     * returned flag reports whether that happened.
     */
    public boolean handleBackToLaunch(Activity activity, NormalModeActivityProxy activityProxy) {
        boolean success = KeyEventUtils.moveTaskToBack(activity);
        if (success) {
            activityProxy.clearBackToLaunchFlag();
            activityProxy.clearFlagAndUnregister();
            getInstance().onExitCleanup();
        }
        return success;
    }

    /**
     * A failure while releasing the player is printed and swallowed, so finishing the activity and
     * killing the processes still happen.
     */
    public void exitApp(Activity context) {
        try {
            ServiceManager.getPlayerProvider().getPlayer().release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        context.finish();
        killAppProcesses(context);
    }

    /**
     * The process named after the package with the ":player" suffix is killed first when its pid
     * is positive; the app's own process is killed last, since nothing after that call would run.
     */
    private void killAppProcesses(Activity context) {
        int playerPid = ProcessHelper.getInstance().getProcessPid(context.getPackageName() + ":player");
        if (playerPid > 0) {
            Process.killProcess(playerPid);
        }
        Process.killProcess(Process.myPid());
    }

    public void initForExit() {
        initUikitDebugFlags();
        releaseBusinessService();
    }
}
