/*
 * Application binder for the plugin path. attach stores the Application and pre-sets up the
 * loader. onCreate sends the host-create ping-back, prepares the upgrade manager, sets the 64-bit
 * flag and registers setUpCallback for on-demand setup. The callback tags every ping-back with
 * "setUpDemand-" plus the caller string received through setCallfromInfo. Errors kill the process,
 * while completion destroys the upgrade manager and, for activity callers, writes the first-setup
 * marker. attach must run before onCreate, since onCreate and the callback read the stored
 * application.
 */
package com.norlelor.video.binder;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.helper.HomeMonitorHelper;
import com.norlelor.video.app.stub.jar.util.SmallLogUtils;
import com.norlelor.video.app.stub.outif.binder.IApplicationBinder;
import com.norlelor.video.hostupgrade.HostUpgradeManager;
import com.norlelor.video.pingback.HostPingBack;

import net.jaltador.small.inner.SmallInterfaceManager;
import net.jaltador.small.outif.SetUpInfo;

public class PluginAppBinder extends IApplicationBinder.Wrapper {
    private Application application;
    private Context baseContext;

    private HomeMonitorHelper homeMonitor;

    private HomeMonitorHelper.OnHomePressedListener homePressedListener = new HomeMonitorHelper.OnHomePressedListener() {
        @Override
        public void onHomePressed(String pageType) {
            SmallLogUtils.i("PluginAppBinder", "onHomePressed");

            HostPingBack.getInstance().sendHomeKeyPressed(pageType);
        }
    };

    private SetUpInfo.Callback setUpCallback = new SetUpInfo.Callback() {

        // Starts empty, giving the tag "setUpDemand-". After setCallfromInfo("activity") it
        // becomes "setUpDemand-activity", and the activity checks below pass.
        private String callFrom = "";

        @Override
        public void onStart() {
            HostPingBack.getInstance().sendSmallStart(application.getApplicationContext(), "setUpDemand-" + callFrom);

            homeMonitor = new HomeMonitorHelper(homePressedListener, application.getApplicationContext());

            // Only a caller string containing "activity" gets a monitor with a start type set.
            if (callFrom.contains("activity")) {
                homeMonitor = new HomeMonitorHelper(homePressedListener, application.getApplicationContext());
                homeMonitor.setStartType("setUpDemand-activity");
            }
        }

        @Override
        public void onProgress(String info) {
            HostPingBack.getInstance().sendSmallProgress("setUpDemand-" + callFrom, info);
        }

        @Override
        public void onException(String msg) {
            HostPingBack.getInstance().sendSmallFailed("setUpDemand-" + callFrom, msg);
        }

        @Override
        public void onError() {
            SmallLogUtils.e("PluginAppBinder", "setupDemand--setup error, and goto kill myself");
            HostPingBack.getInstance().sendSmallFailed("setUpDemand-" + callFrom, "onError");
            // homeMonitor is set only in onStart, so it can be null if an error arrives first; the
            // process is killed either way.
            if (null != homeMonitor) {
                homeMonitor.onDestory();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
        public void onComplete(boolean success) {
            SmallLogUtils.i("PluginAppBinder", "setupDemand complete");

            if (callFrom.contains("activity")) {
            }

            // The upgrade manager is destroyed on every completion, whatever the value of success.
            HostUpgradeManager.getInstance(application.getApplicationContext()).destroy();

            HostPingBack.getInstance().sendSmallComplete("setUpDemand-" + callFrom, application.getApplicationContext(), success);


            if (null != homeMonitor) {
                homeMonitor.onDestory();
            }

            if (callFrom.contains("activity")) {
                OutifManager.getCommonFiles().createMainProcessFirstSetuped(application.getApplicationContext());
            }
        }

        @Override
        public void setCallfromInfo(String callFromInfo) {

            this.callFrom = callFromInfo;
        }
    };

    public PluginAppBinder() {
        Log.d("PluginAppBinder", "constructor");
    }

    @Override
    public void onCreate() {
        Log.d("PluginAppBinder", "onCreate");

        HostPingBack.getInstance().sendHostCreate(false);

        // Called for its effect only; the returned manager is not kept.
        HostUpgradeManager.getInstance(application.getApplicationContext());

        SmallLogUtils.i("PluginAppBinder", "CPU_ABI: " + Build.CPU_ABI + ", CPU_ABI2: " + Build.CPU_ABI2 + ", Device: " + Build.DEVICE);

        String userBundlesPath = application.getApplicationInfo().nativeLibraryDir;
        SmallLogUtils.i("PluginAppBinder", "userBundlesPath = " + userBundlesPath);
        // The flag follows the native library path: a directory such as /lib/arm64 contains "64"
        // and sets true, while /lib/arm sets false.
        SmallInterfaceManager.getJniHelper().set64bitFlag(userBundlesPath.contains("64"));

        // Registered only after attach has stored application, which every callback method reads.
        SmallInterfaceManager.getLoadOperator().setSetupDemandListener(setUpCallback);

        SmallInterfaceManager.getFunctionCtrl().setLoadFromAssets(false);
    }

    @Override
    public void attach(Application instance) {
        Log.d("PluginAppBinder", "proxyApplication = " + instance);

        application = instance;

        // Runs during attach, before onCreate registers the setup-demand listener.
        SmallInterfaceManager.getLoadOperator().preSetUp(application);

        SmallInterfaceManager.getFunctionCtrl().setMixVersion(true);

    }

    @Override
    public void attachBaseContext(Context base) {
        Log.d("PluginAppBinder", "attach base context = " + base);
        baseContext = base;
    }
}
