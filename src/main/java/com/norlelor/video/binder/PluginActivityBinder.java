/*
 * Launch-activity binder that starts plugin setup and then hands the activity over to
 * HomeActivityBinder. attach stores the activity and layout, and onCreate uses the load operator's
 * state to decide whether to run startSetup, wait, or show the start-exception dialog. startSetup
 * registers an asynchronous callback. Its onComplete refreshes the theme, builds the home binder
 * and replays attach, onCreate, onStart and onResume on it. Its onError resets the loader and
 * shows the dialog on the UI thread. Until the home binder exists, lifecycle calls are dropped and
 * key events are reported as handled.
 */
package com.norlelor.video.binder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.R;
import com.norlelor.video.StartupTracer;
import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.helper.HomeMonitorHelper;
import com.norlelor.video.app.stub.jar.util.SmallLogUtils;
import com.norlelor.video.app.stub.outif.binder.IActivityBinder;
import com.norlelor.video.hostupgrade.HostUpgradeManager;
import com.norlelor.video.pingback.HostPingBack;
import com.norlelor.video.widget.ExceptionDialog;

import net.jaltador.small.inner.SmallInterfaceManager;
import net.jaltador.small.outif.ILoadOperator;
import net.jaltador.small.outif.IReflectAcceleratorHelper;
import net.jaltador.small.outif.SetUpInfo;

public class PluginActivityBinder extends IActivityBinder.Wrapper {

    /**
     * Null until setup completes; every forwarding method checks it, so calls before then have no
     * effect.
     */
    private HomeActivityBinder homeBinder;
    private FrameLayout layout;
    /**
     * Kept so the setup callback can replay onCreate on the home binder with the original bundle.
     */
    private Bundle savedState;
    private Activity activity;

    private HomeMonitorHelper homeMonitor;

    /**
     * Reports a home-key press together with the page type supplied by HomeMonitorHelper.
     */
    private HomeMonitorHelper.OnHomePressedListener homePressedListener = new HomeMonitorHelper.OnHomePressedListener() {
        @Override
        public void onHomePressed(String pageType) {
            SmallLogUtils.i("PluginActivityBinder", "onHomePressed");
            HostPingBack.getInstance().sendHomeKeyPressed(pageType);
        }
    };

    @Override
    public void attach(Activity activity, FrameLayout layout) {
        // attach must precede onCreate, because startSetup, its callback and showStartException
        // all use these fields.
        this.activity = activity;
        this.layout = layout;

        HostPingBack.getInstance().sendLaunchCreate(activity.getApplication());
        OutifManager.getStartUpInfo().setStartFromLaunch(true);

    }

    @Override
    public void onStart() {
        if (homeBinder != null) {
            homeBinder.onStart();
        }
    }

    @Override
    public void onResume() {
        if (homeBinder != null) {
            homeBinder.onResume();
        }
    }

    @Override
    public void onRestart() {
        if (homeBinder != null) {
            homeBinder.onRestart();
        }
    }

    @Override
    public void onPause() {
        if (homeBinder != null) {
            homeBinder.onPause();
        }
    }

    @Override
    public void onStop() {
        if (homeBinder != null) {
            homeBinder.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (homeBinder != null) {
            homeBinder.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (homeBinder != null) {
            homeBinder.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Before the home binder exists, returning true marks every key event as handled.
        if (homeBinder != null) {
            return homeBinder.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;

        // homeBinder is assigned only in the setup callback, so this forwards only if setup
        // completed before onCreate.
        if (homeBinder != null) {
            homeBinder.onCreate(savedState);
        }

        SmallLogUtils.i("PluginActivityBinder", "onCreate");

        ILoadOperator op = SmallInterfaceManager.getLoadOperator();
        // The states are checked in this order and the first true one wins. An initialized
        // operator goes through checkStartCondition, and one already set up runs startSetup
        // directly. A loading operator is left alone, and one in error shows the exception dialog.
        if (op.isInit()) {

            if (checkStartCondition()) {
                startSetup();
            }

        } else if (op.hasSetUp()) {

            startSetup();

        } else if (op.isLoading()) {

        } else if (op.hasError()) {

            showStartException();

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (homeBinder != null) {
            homeBinder.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (homeBinder != null) {
            homeBinder.onNewIntent(intent);
        }
    }

    @Override
    public void finish() {
        if (homeBinder != null) {
            homeBinder.finish();
        }
    }

    private void startSetup() {
        SmallLogUtils.i("PluginActivityBinder", "startSetup");

        // Final so the callback can measure from it; for example, a start of 5000 and completion
        // at 7300 record 2300 ms as the plugin load interval.
        final long startTime = SystemClock.elapsedRealtime();
        OutifManager.getStartUpInfo().setStartTime(startTime);

        SetUpInfo info = new SetUpInfo();
        // Asynchronous load: results arrive through the callback below, and onError switches to
        // the UI thread before showing the dialog.
        info.setLoadSync(false);

        info.setLoadCallback(new SetUpInfo.Callback() {

            // Set by onException; onComplete writes the first-setup marker only while it is false.
            private boolean hasException = false;

            @Override
            public void onStart() {
                //HostPingBack:record when plugin.setup
                homeMonitor = new HomeMonitorHelper(homePressedListener, activity);
                homeMonitor.setStartType("launch");
                HostPingBack.getInstance().sendSmallStart(activity.getApplication(), "launch");
                // Tracing starts and stops only while no startup error has been flagged, so the
                // cache-log flag is left as is once an error report was sent.
                if (!OutifManager.getCommonPref().getStartupErrorFlag(activity)) {
                    StartupTracer.startTrace(activity);
                }
            }

            @Override
            public void onProgress(String s) {
                HostPingBack.getInstance().sendSmallProgress("launch", s);
            }

            @Override
            public void onException(String msg) {
                HostPingBack.getInstance().sendSmallFailed("launch", msg);
                SmallLogUtils.i("PluginActivityBinder", "exception = " + msg);
                hasException = true;
            }

            @Override
            public void onComplete(boolean success) {
                long now = SystemClock.elapsedRealtime();
                SmallLogUtils.i("PluginActivityBinder", "CostTime LaunchActivity.setUp -> openUri = " + (now - startTime) + "ms");
                OutifManager.getStartUpInfo().setPluginLoadInterval(now - startTime);

                if (!OutifManager.getCommonPref().getStartupErrorFlag(activity)) {
                    StartupTracer.stopTrace(activity.getApplicationContext());
                }

                if (!success) {
                    // A failed setup records an app init cost of zero.
                    OutifManager.getStartUpInfo().setAppInitCostTime(0);
                }
                //HostPingBack:record when plugin.setup complete
                HostPingBack.getInstance().sendSmallComplete("launch",activity.getApplication(), success);
                // The monitor created in onStart is closed before the home UI is built.
                homeMonitor.onDestory();

                // Resources and themes are refreshed before the home binder is created, so the
                // home UI is built against them.
                refreshTheme(activity);

                long now2 = SystemClock.elapsedRealtime();
                // Replays the lifecycle in order on the new binder, because the activity's own
                // onCreate ran before this binder existed; now2 and now3 time this step.
                homeBinder = new HomeActivityBinder();
                homeBinder.attach(activity, layout);
                homeBinder.onCreate(savedState);
                homeBinder.onStart();
                homeBinder.onResume();
                long now3 = SystemClock.elapsedRealtime();
                SmallLogUtils.i("PluginActivityBinder", "CostTime LaunchActivity.setUp -> mBinder = " + (now3 - now2) + "ms");
                saveEpgVersion();

                if (!hasException) {
                    OutifManager.getCommonFiles().createMainProcessFirstSetuped(activity.getApplicationContext());
                }
                // The upgrade manager is destroyed after every completion, successful or not.
                HostUpgradeManager.getInstance(activity.getApplicationContext()).destroy();
            }

            @Override
            public void onError() {
                HostPingBack.getInstance().sendSmallFailed("launch", "onError");

                homeMonitor.onDestory();
                // The loader is reset on the callback's thread, and the dialog is then posted
                // through runOnUiThread.
                SmallInterfaceManager.getLoadOperator().reset("");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showStartException();
                    }
                });
            }

            @Override
            public void setCallfromInfo(String s) {

            }
        });
        SmallInterfaceManager.getLoadOperator().setUp(info);
    }

    /**
     * Only logs and returns true, so an operator in its init state always proceeds to startSetup.
     */
    private boolean checkStartCondition() {
        SmallLogUtils.i("PluginActivityBinder", "checkStartCondition");
        return true;
    }

    /**
     * Updates the activity's resources, then clears the cached theme on the base context and on
     * the activity itself. getTheme is called after each clear, so a new theme is created from the
     * updated resources.
     */
    public void refreshTheme(Activity activity) {
        if (activity instanceof Activity) {
            IReflectAcceleratorHelper helper = SmallInterfaceManager.getReflectHelper();
            helper.updateResources(activity);
            helper.setNullThemeToContextImpl(activity.getBaseContext());
            activity.getBaseContext().getTheme();
            helper.setNullThemeToContextThemeWrapper(activity);
            activity.getTheme();
        }
    }

    private void showStartException() {
        // Button and message text come from string resources; confirming finishes the activity and
        // kills the current process.
        ExceptionDialog dialog = new ExceptionDialog(activity);

        String btnText = activity.getResources().getString(R.string.start_exception_btn);
        dialog.setButtonText(btnText);

        String msg = activity.getResources().getString(R.string.start_exception);
        dialog.setMessage(msg);

        dialog.setOnConfirmListener(new ExceptionDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        dialog.show();

        // The failure ping-back is sent right after the dialog is shown, on every call.
        HostPingBack.getInstance().sendSmallFailed("launch", "showExceptionDialog");
    }

    private void saveEpgVersion() {
        // Private mode: from Android N on, MODE_WORLD_READABLE throws a SecurityException.
        SharedPreferences sp = activity.getSharedPreferences(
                "epg_system_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Stores the loaded app_epg bundle version under epg_version; apply writes it
        // asynchronously.
        String epgVersion = SmallInterfaceManager.getLoadOperator().getBundleVersion("app_epg");
        ed.putString("epg_version", epgVersion);
        ed.apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (homeBinder != null) {
            homeBinder.onActivityResult(requestCode, resultCode, data);
        }
    }

}
