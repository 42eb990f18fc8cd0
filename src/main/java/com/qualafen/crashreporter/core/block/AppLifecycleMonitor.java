/*
 * Turns Activity start and stop callbacks into app-wide foreground and background transitions and
 * forwards them to one registered listener. attach registers a single callback object that counts
 * started activities. The count dropping to zero means background, and the next start after that
 * means foreground. Each move to background clears the new-session flag and schedules it to be set
 * again after SESSION_GAP, so a return within that window is reported as the same session. The
 * listener is read on each transition, so setAppLifecycleListener can be called before or after
 * attach.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qualafen.crashreporter.utils.DebugLog;

public class AppLifecycleMonitor {
    private final static String TAG = "AppLifecycleMonitor";
    /**
     * Starts true so the first reported return to foreground counts as a new session; volatile
     * because the delayed reset runs through the timer handler rather than in the lifecycle
     * callback.
     */
    private volatile boolean mIsNewSession = true;

    // 避免APP在前后台之间来回的切换造成session过多
    private final static long SESSION_GAP = 30000;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static volatile AppLifecycleMonitor sInstance = new AppLifecycleMonitor();

    private IAppLifecycleListener mAppLifecycleListener;

    public static AppLifecycleMonitor getInstance() {
        return sInstance;
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    private void onForegroundToBackground(final Activity activity) {
        DebugLog.d(TAG, activity.getClass().getSimpleName() + ":前台->后台");
        if (mAppLifecycleListener != null) {
            mAppLifecycleListener.onForegroundToBackground(activity);
        }

        // Example: going to background at t=0 and returning at t=20 s reports isNewSession false;
        // returning at t=40 s reports true, because the 30000 ms timer has already fired.
        mIsNewSession = false;
        // 超过SESSION_GAP后，将session的状态设置为true,代表是新的session
        HandlerThreadFactory.getTimerThreadHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mIsNewSession = true;
            }
        }, SESSION_GAP);
    }

    private void onBackgroundToForeground(final Activity activity) {
        DebugLog.d(TAG, activity.getClass().getSimpleName() + ":后台->前台");
        if (mAppLifecycleListener != null) {
            mAppLifecycleListener.onBackgroundToForeground(activity, mIsNewSession);
        }
    }

    private AppLifecycleMonitor() {

    }

    public void attach(Application application) {
        // Built once and kept, so detach unregisters the same object that attach registered.
        if (activityLifecycleCallbacks == null) {
            activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Number of started but not yet stopped activities across the whole app.
                private int mStartCount = 0;
                // Starts true so the first activity start of the process is not reported as a
                // return from background.
                private boolean mIsForeground = true;
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // A new activity starts before the old one stops, so switching screens never
                    // drops the count to zero: A started (1), B started (2), A stopped (1) gives
                    // no transition.
                    mStartCount++;
                    if (!mIsForeground) {
                        mIsForeground = true;
                        onBackgroundToForeground(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mStartCount--;
                    if (mStartCount == 0) {
                        mIsForeground = false;
                        onForegroundToBackground(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void setAppLifecycleListener(IAppLifecycleListener appLifecycleListener) {
        this.mAppLifecycleListener = appLifecycleListener;
    }

    public void detach(Application application) {
        if (activityLifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }
}
