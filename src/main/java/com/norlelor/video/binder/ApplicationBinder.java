/*
 * Application binder for the direct startup path. attach stores the Application, installs the
 * ActivityThread hook and checks plugin load state. onCreate then installs lazy providers,
 * initializes the EPG and player modules between ping-backs, and records the elapsed time. attach
 * must come first, since onCreate reads the stored application.
 */
package com.norlelor.video.binder;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.norlelor.video.StartupTracer;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.startup.StartupConfig;
import com.norlelor.video.app.player.PlayerApplication;
import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.outif.binder.IApplicationBinder;
import com.norlelor.video.hook.ActivityThreadHook;
import com.norlelor.video.pingback.HostPingBack;

public class ApplicationBinder extends IApplicationBinder.Wrapper {
    private Application application;
    private Context baseContext;

    public ApplicationBinder() {
        Log.d("ApplicationBinder", "constructor");
    }

    @Override
    public void onCreate() {
        Log.d("ApplicationBinder", "onCreate");

        long time = SystemClock.elapsedRealtime();

        ActivityThreadHook.installLazyProviders(application);

        HostPingBack.getInstance().sendHostCreate(true);
        new GalaApplication().init(application);
        HostPingBack.getInstance().sendEpgInitEnd();
        new PlayerApplication().initModules();

        // Elapsed milliseconds for the hook and module setup; for example, a start of 1000 and an
        // end of 1450 give 450.
        StartupConfig.costTime = SystemClock.elapsedRealtime() - time;
        HostPingBack.getInstance().sendHostComplete("");
    }

    @Override
    public void attach(Application instance) {
        application = instance;

        ActivityThreadHook.install(instance);

        checkPlugins(instance);
    }

    @Override
    public void attachBaseContext(Context base) {
        baseContext = base;
    }

    private void checkPlugins(Application application) {
        // A new APK is only logged; otherwise a plugin that did not load is reported as a startup
        // error.
        if (OutifManager.getDynamicLoader().isNewApk(application)) {
            Log.d("ApplicationBinder", "check app, apk upgrade");
        } else {
            if (!OutifManager.getDynamicLoader().isLoadedForPlugin(application)) {
                Log.d("ApplicationBinder", "check app, plugin load failed");
                reportStartupError(application);
            }
        }
    }

    private void reportStartupError(Context application) {
        // The persisted flag limits the report: after sending, it is set to true, and any later
        // call that finds it set sends nothing.
        if (!OutifManager.getCommonPref().getStartupErrorFlag(application)) {
            Log.d("ApplicationBinder", "check app, send startup error log");
            HostPingBack.getInstance().sendSmallFailed("launch", "small_loaded_failed");
            StartupTracer.reportLaunch(application);
            OutifManager.getCommonPref().setStartupErrorFlag(application, true);
        }
    }
}
