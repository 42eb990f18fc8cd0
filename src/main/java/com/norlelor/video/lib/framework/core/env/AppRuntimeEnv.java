/*
 * One eagerly created instance holds process-wide values that setters fill in and getters read
 * back; nothing loads on its own. Until a setter runs, strings read as empty, numbers as zero and
 * flags as false.
 */
package com.norlelor.video.lib.framework.core.env;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's run-time facts, set once at start and read everywhere: the application context, the
 * open activities, the device's memory and cores, the anonymous user id.
 */
public class AppRuntimeEnv {
    private static final AppRuntimeEnv sInstance = new AppRuntimeEnv();

    private Context mContext;
    /**
     * A copy-on-write list lets callers iterate the activities while others are added or removed;
     * getActivityList hands out this live list, not a copy.
     */
    private final List<Activity> mActivityList = new CopyOnWriteArrayList<Activity>();
    /**
     * Starts as the class load time and is reset when init runs.
     */
    private long mStartTime = System.currentTimeMillis();
    private String mDefaultUserId = "";
    private String mSessionId = "";
    private String mDeviceIp = "";
    private int mTotalMemory;
    private int mCpuCores;
    private boolean mApkTest;
    private boolean mIsPlayInHome;
    private boolean mIsCarouselFullScreen;

    public static AppRuntimeEnv get() {
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept instead of the given one when present, so an activity
        // passed in is not held for the life of the process.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mStartTime = System.currentTimeMillis();
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public List<Activity> getActivityList() {
        return mActivityList;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not filtered; an activity added twice needs two removes.
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public String getDefaultUserId() {
        return mDefaultUserId;
    }

    public void setDefaultUserId(String id) {
        mDefaultUserId = id;
    }

    public void setSessionId(String id) {
        mSessionId = id;
    }

    public void setDeviceIp(String ip) {
        mDeviceIp = ip;
    }

    public int getTotalMemory() {
        return mTotalMemory;
    }

    public void setTotalMemory(int totalMemory) {
        mTotalMemory = totalMemory;
    }

    public void setCpuCores(int cores) {
        mCpuCores = cores;
    }

    public void setApkTest(boolean apkTest) {
        mApkTest = apkTest;
    }

    public boolean isPlayInHome() {
        return mIsPlayInHome;
    }

    public boolean ismIsCarouselFullScreen() {
        return mIsCarouselFullScreen;
    }

}
