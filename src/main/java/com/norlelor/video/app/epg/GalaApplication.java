/*
 * Times its own startup. init stores a wall-clock start stamp in StartupConfig, then runs the
 * initializer singleton and logs how long that took.
 */
package com.norlelor.video.app.epg;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.norlelor.video.app.epg.startup.StartupConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The EPG module's application: run by the host's application binder in one APK, created by the
 * plugin framework as the EPG bundle's application in plugin mode. Its init records the start
 * time and runs the AppInitializer, which sets up the runtime and queues the init tasks.
 */
public class GalaApplication extends Application {
    private static final String TAG = "GalaApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        init(getApplicationContext());
    }

    public void init(Context application) {
        StartupConfig.appStartTimestamp = System.currentTimeMillis();
        // Elapsed realtime is monotonic, so the logged cost is not skewed by clock changes the way
        // the wall-clock stamp could be.
        long start = SystemClock.elapsedRealtime();
        AppInitializer.getInstance().init(application);
        LogUtils.d(TAG, "[start performance] epg init cost ", SystemClock.elapsedRealtime() - start, " ms");
    }
}
