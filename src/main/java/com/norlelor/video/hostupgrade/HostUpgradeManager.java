/*
 * Sets up crash tracking for the app: one lazily created instance builds a crash counter and a
 * crash handler that installs itself as the default uncaught-exception handler. destroy() resets
 * the stored crash count, restores the earlier handler and drops the instance, so the next
 * getInstance call builds a fresh one.
 */
package com.norlelor.video.hostupgrade;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.hostupgrade.crash.CrashCounter;
import com.norlelor.video.hostupgrade.crash.CrashHandler;

public class HostUpgradeManager
{
  private static HostUpgradeManager instance = null;

  private Context context = null;
  private CrashCounter crashCounter;
  private CrashHandler crashHandler;

  /**
   * Only the first call's context is kept; later calls return the existing instance and ignore
   * their argument until destroy() clears it.
   */
  public static HostUpgradeManager getInstance(Context appContext)
  {
    if (instance == null) {
      instance = new HostUpgradeManager(appContext);
    }
    return instance;
  }

  private HostUpgradeManager(Context appContext) {
    this.context = appContext;
    this.crashCounter = new CrashCounter(this.context);
    this.crashHandler = new CrashHandler(this.crashCounter, this.context);
  }

  public void destroy() {
    Log.d("HostUpgrade", "destory");
    if (this.crashCounter != null) {
      this.crashCounter.clearCrashTimes();
      this.crashCounter = null;
    }
    if (this.crashHandler != null) {
      this.crashHandler.onDestroy();
      this.crashHandler = null;
    }

    this.context = null;
    instance = null;
  }
}
