/*
 * Holds the timing and state of the current launch in one shared instance that callers fill during
 * startup and read back later. It is a plain holder with no checks or synchronization. A value
 * read before it is set gives its default: a null application, zero times, a false launch flag and
 * an empty plugin state.
 */
package com.norlelor.video.app.stub.inner;

import android.app.Application;

import com.norlelor.video.app.stub.outif.IStartUpInfo;

/**
 * Process-wide startup record: the application, the launch start time and the plugin load costs.
 */
class StartUpInfo implements IStartUpInfo {
    /**
     * Created eagerly, so get never returns null and all callers see the same values.
     */
    private static final StartUpInfo sInstance = new StartUpInfo();

    private Application mApplication;
    /**
     * Times are stored exactly as given and no unit is applied, so the code that sets a time and
     * the code that reads it must agree on one.
     */
    private long mStartTime;
    private long mAppInitCostTime;
    private boolean mStartFromLaunch;
    private long mPluginLoadInterval;
    /**
     * Starts empty rather than null, so a report can append it before any state has been set.
     */
    private String mPluginState = "";

    static StartUpInfo get() {
        return sInstance;
    }

    @Override
    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public long getAppInitCostTime() {
        return mAppInitCostTime;
    }

    @Override
    public void setAppInitCostTime(long initCostTime) {
        mAppInitCostTime = initCostTime;
    }

    @Override
    public void setStartFromLaunch(boolean startFromLaunch) {
        mStartFromLaunch = startFromLaunch;
    }

    @Override
    public boolean isStartFromLaunch() {
        return mStartFromLaunch;
    }

    @Override
    public long getPluginLoadInterval() {
        return mPluginLoadInterval;
    }

    @Override
    public void setPluginLoadInterval(long loadInterval) {
        mPluginLoadInterval = loadInterval;
    }

    @Override
    public String getPluginState() {
        return mPluginState;
    }

    @Override
    public void setPluginState(String state) {
        mPluginState = state;
    }

    @Override
    public void setApplication(Application application) {
        // Kept for the life of the process; a later call replaces the reference.
        mApplication = application;
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }
}
