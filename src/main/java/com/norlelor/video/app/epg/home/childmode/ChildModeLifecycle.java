/*
 * Runs the window, runtime and bus tasks for the child-mode screen, called by
 * ChildModeActivityProxy from each matching lifecycle callback. It registers the activity with the
 * runtime environment and lifecycle dispatcher, and keeps the screen-on flag only for builds that
 * support a screen saver but are not the home version. Between resume and stop it listens on the
 * data bus for app_download_complete and installs a finished download.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.bus.BusObserver;
import com.norlelor.video.lib.share.bus.DataBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.IAppDownloadManager;

public class ChildModeLifecycle
{
  protected View rootView;
  protected Activity activity;
  private DownloadCompleteSubscriber subscriber = new DownloadCompleteSubscriber();

  public ChildModeLifecycle(Activity activity, View rootView) {
    this.activity = activity;
    this.rootView = rootView;
  }

  protected void onCreateTasks(Bundle savedInstanceState) {
    AppRuntimeEnv.get().addActivity(activity);
    // Keep the screen on
    if ((AppCapabilityManager.getInstance().getConfig().isIsSupportScreenSaver()) && (!AppCapabilityManager.getInstance().getConfig().isHomeVersion()))
    {
      // Set under the same condition used to clear it in onDestroyTasks, so it is cleared only if
      // it was set.
      activity.getWindow().addFlags(128);
    }
    ServiceManager.getLifecycleDispatcher().onCreate(activity.getIntent().getAction());

    ServiceManager.getAppStateManager().setBackground(false);
  }

  protected void onStartTasks() {
    ServiceManager.getLifecycleDispatcher().onStart(activity.getIntent().getAction());
  }

  protected void onResumeTasks() {
    ServiceManager.getLifecycleDispatcher().onResume(activity.getIntent().getAction());
    // Registers on every resume but unregisters only on stop, so the listener stays active through
    // pauses.
    DataBus.getInstance().register("app_download_complete", subscriber);
  }

  protected void onStopTasks() {
    ServiceManager.getLifecycleDispatcher().onStop(activity.getIntent().getAction());
    DataBus.getInstance().unregister("app_download_complete", subscriber);
  }

  protected void onDestroyTasks() {
    ServiceManager.getLifecycleDispatcher().onDestroy(activity.getIntent().getAction());

    if ((AppCapabilityManager.getInstance().getConfig().isIsSupportScreenSaver()) && (!AppCapabilityManager.getInstance().getConfig().isHomeVersion()))
    {
      activity.getWindow().clearFlags(128);
    }
    AppRuntimeEnv.get().removeActivity(activity);
  }

  @SubscribeOnType(sticky=true)
  private class DownloadCompleteSubscriber
    implements BusObserver.Listener<String>
  {
    @Override
    public void onEvent(String url)
    {
      // The URL is ignored; any completion event checks the shared download manager.
      checkDownload();
    }

    protected void checkDownload() {
      installPendingDownload();
    }

    public void installPendingDownload() {
      IAppDownloadManager downloader = ModuleManager.getAppDownloadManager();
      // Installs only when a download manager exists and reports a finished download.
      if ((downloader != null) && (downloader.isDownloaded()))
        downloader.install();
    }
  }
}
