/*
 * A process-wide singleton that connects a MultiScreenCore to the app. init creates the core once,
 * sets the global flag, tracks online and pending state from core callbacks, and caches two opaque
 * objects taken from the core. registerListener installs a CoreService adapter that forwards
 * remote-control events to a MultiScreenService; when the screensaver is showing, the adapter
 * closes it instead of acting. start finds a helper through MultiScreenUtils, configures it and
 * launches it, and later setters push cached values to that helper. init must run before
 * registerListener, disable, stopService and the listener setters, because those methods
 * dereference service.
 */
package com.norlelor.video.lib.share.multiscreen;

import android.content.Context;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverController;
import com.norlelor.video.lib.share.multiscreen.coreservice.CoreService;
import com.norlelor.video.lib.share.multiscreen.coreservice.PlaybackListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.PushVideoListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.CoreServiceHelper;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;
import com.norlelor.video.lib.share.multiscreen.utils.MultiScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class MultiScreenManager
{
  /**
   * Taken from the core in init; start registers it with the helper and also attaches it through
   * CoreServiceHelper.
   */
  Object expandImpl;
  private Object callbackImpl;
  private MultiScreenCore service;
  /**
   * Null until start or resumeService obtains an instance; each method that uses the helper skips
   * its work while it is null.
   */
  private Object helper;
  /**
   * Cached so that a value set before start is applied when start configures the helper.
   */
  private boolean shareEnabled = true;
  private String deviceName = null;
  /**
   * Set by the core's request listener: ONLINE makes it true, OFFLINE makes it false, and any
   * other kind leaves it unchanged.
   */
  protected boolean online = false;
  /**
   * Any int value from the core sets this to true; only setPending clears it.
   */
  protected boolean pending = false;
  
  private MultiScreenManager() {}
  
  /**
   * Idempotent: the core and its listeners are created only on the first call, and later calls
   * only retry fetching expandImpl or callbackImpl if the earlier fetch gave null. Returns this so
   * calls can be chained after getInstance.
   */
  public MultiScreenManager init()
  {
    if (this.service == null)
    {
      // The multi-screen library is bundled with the app, so the reflective calls are enabled.
      MultiScreenFlags.enabled = true;
      this.service = new MultiScreenCore();
      this.service.setRequestListener(new CoreService.RequestListener()
      {
        @Override
        public void onRequest(MSMessage.RequestKind kind, String value)
        {
          if (kind == MSMessage.RequestKind.ONLINE) {
            MultiScreenManager.this.online = true;
          } else if (kind == MSMessage.RequestKind.OFFLINE) {
            MultiScreenManager.this.online = false;
          }
        }
      });
      this.service.setIntListener(new CoreService.IntListener()
      {
        @Override
        public void onValue(int value)
        {
          // The value itself is ignored; any callback counts as pending.
          MultiScreenManager.this.pending = true;
        }
      });
    }
    if (this.expandImpl == null) {
      this.expandImpl = this.service.getExpandImpl();
    }
    if (this.callbackImpl == null) {
      this.callbackImpl = this.service.getCallbackImpl();
    }
    return this;
  }
  
  public static MultiScreenManager getInstance()
  {
    return SingletonHolder.INSTANCE;
  }
  
  public void registerListener(Context context, final MultiScreenService multiScreenService)
  {
    WeakReference<Context> contextRef = new WeakReference<>(context);
    // Enables the core before the adapter is installed that routes its events to
    // multiScreenService.
    this.service.setEnabled(true);
    this.service.setCoreService(new CoreService()
    {
      @Override
      public void sendKey(final MSMessage.KeyKind kind)
      {
        // Runs on the UI thread. A missing screensaver controller counts as not showing, so the
        // key is still delivered in that case.
        GalaTask.runInUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            ScreenSaverController screenSaver = ServiceManager.getScreenSaverController();
            if ((screenSaver == null) || (!screenSaver.isShowing())) {
              multiScreenService.onKeyPressed(kind);
            } else {
              MultiScreenManager.this.closeScreensaver();
            }
          }
        });
      }
      
      @Override
      public void queueKey(final MSMessage.KeyKind kind)
      {
        GalaTask.runInUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // If the screensaver is showing, the release is swallowed and the screensaver is
            // closed instead.
            if (ServiceManager.getScreenSaverController().isShowing()) {
              MultiScreenManager.this.closeScreensaver();
            } else {
              multiScreenService.onKeyReleased(kind);
            }
          }
        });
      }
      
      @Override
      public void sendRequest(final MSMessage.RequestKind kind, final String value)
      {
        // The request is handled asynchronously on the UI thread, so the String result of
        // handleRequest is discarded.
        GalaTask.runInUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            multiScreenService.handleRequest(kind, value);
          }
        });
      }
      
      @Override
      public Notify getNotify()
      {
        // Unlike the key and request paths, this call and the ones below run synchronously on the
        // caller's thread.
        return multiScreenService.getNotify();
      }
      
      @Override
      public boolean isValidTimestamp(long position)
      {
        boolean result;
        // A seek that arrives while the screensaver is showing only closes it and reports false;
        // otherwise the result of handleSeek is returned.
        if (ServiceManager.getScreenSaverController().isShowing())
        {
          MultiScreenManager.this.closeScreensaver();
          result = false;
        }
        else
        {
          result = multiScreenService.handleSeek(position);
        }
        return result;
      }
      
      @Override
      public boolean isValidCode(String code)
      {
        return ServiceManager.getScreenSaverController().isShowing() ? false : multiScreenService.handleText(code);
      }
      
      @Override
      public long getCurrentPosition()
      {
        return multiScreenService.getPosition();
      }
      
      @Override
      public boolean performAction(Action action)
      {
        if (ServiceManager.getScreenSaverController().isShowing())
        {
          MultiScreenManager.this.closeScreensaver();
          // BACK still reaches the service after the screensaver is closed, while any other action
          // is dropped with false.
          if (action != Action.BACK) {
            return false;
          }
        }
        return multiScreenService.handleAction(action);
      }
      
      @Override
      public boolean isValidIndex(int index)
      {
        boolean result;
        if (ServiceManager.getScreenSaverController().isShowing())
        {
          MultiScreenManager.this.closeScreensaver();
          result = false;
        }
        else
        {
          // The index from the core is passed on as a key code.
          result = multiScreenService.handleKeyCode(index);
        }
        return result;
      }
      
      @Override
      public boolean addVideos(List<Video> videos)
      {
        return multiScreenService.handleVideoList(videos);
      }
      
      @Override
      public void pushVideo(PushVideo video)
      {
        ScreenSaverController screenSaver = ServiceManager.getScreenSaverController();
        // Home version: only resets the controller's context to the application context. Otherwise
        // the screensaver is restarted if it is showing.
        if (AppCapabilityManager.get().getVersionInfo().isHomeVersion())
        {
          ServiceManager.getScreenSaverController().setContext(AppRuntimeEnv.get().getApplicationContext());
          return;
        }
        if (screenSaver.isShowing()) {
          screenSaver.start();
        }
      }
    });
  }
  
  public void disable()
  {
    this.service.setEnabled(false);
  }
  
  public void start(Context context, String firstValue, String secondValue, String thirdValue, List<?> items)
  {
    // The helper setup below runs only when MultiScreenSupport allows it.
    if (MultiScreenSupport.isSupported())
    {
      this.helper = MultiScreenUtils.getHelperInstance();
      if (this.helper == null) {
        return;
      }
      LogUtils.i("MultiScreenManager", "start: MultiScreenHelper not null");
      // A server that is already running is left as it is, with no reconfiguration or restart.
      if (MultiScreenUtils.isDlnaServerStarted(this.helper)) {
        return;
      }
      if (this.expandImpl != null)
      {
        LogUtils.i("MultiScreenManager", "start: iGalaMSExpandImpl not null");
        MultiScreenUtils.registerGalaCallback(this.helper, this.expandImpl);
      }
      if (this.callbackImpl != null)
      {
        LogUtils.i("MultiScreenManager", "start: iStandardMSCallbackImpl not null");
        MultiScreenUtils.registerStandardCallback(this.helper, this.callbackImpl);
      }
      MultiScreenUtils.setName(this.helper, firstValue);
      MultiScreenUtils.setDeviceId(this.helper, secondValue);
      MultiScreenUtils.setPackageName(this.helper, thirdValue);
      MultiScreenUtils.setDeviceType(this.helper, Integer.valueOf(MultiScreenUtils.getIgalaBoxDeviceType()));
      MultiScreenUtils.setGalaDevice(this.helper, MultiScreenUtils.getDeviceTypeOnlyQimo());
      // Values cached before the helper existed are pushed now. Going through the setters keeps
      // the cache and the helper in step.
      setShareEnabled(this.shareEnabled);
      setDeviceName(this.deviceName);
      if (items != null)
      {
        for (Object item : items) {
          MultiScreenUtils.addIcon(this.helper, item);
        }
      }
      MultiScreenUtils.startAsync(this.helper, context);
    }
    // Reached after startAsync or when multi-screen is unsupported; the early returns above, for
    // no helper or an already started server, skip this attach.
    if (this.expandImpl != null) {
      CoreServiceHelper.attach(context, this.expandImpl);
    }
  }
  
  /**
   * Home version: only resets the controller context. Otherwise the screensaver is started if it
   * is showing and then hidden, in that order.
   */
  private void closeScreensaver()
  {
    if (AppCapabilityManager.get().getVersionInfo().isHomeVersion()) {
      ServiceManager.getScreenSaverController().setContext(AppRuntimeEnv.get().getApplicationContext());
    } else {
      ScreenSaverController screenSaver = ServiceManager.getScreenSaverController();
      if (screenSaver.isShowing()) {
        screenSaver.start();
      }
      screenSaver.hide();
    }
  }
  
  public void setShareEnabled(boolean enabled)
  {
    this.shareEnabled = enabled;
    if (this.helper != null) {
      MultiScreenUtils.setShareEnabled(this.helper, enabled);
    }
  }
  
  public void setDeviceName(String name)
  {
    this.deviceName = name;
    if (this.helper != null) {
      MultiScreenUtils.changeName(this.helper, name);
    }
  }
  
  /**
   * Unlike the share flag and the name, the extension is not cached, so it is dropped if start has
   * not yet set the helper.
   */
  public void setExtension(Object extension)
  {
    if ((this.helper != null) && (extension != null)) {
      MultiScreenUtils.setExtension(this.helper, extension);
    }
  }
  
  /**
   * Stops only the helper's renderer; stopService stops the core.
   */
  public void stop()
  {
    if (this.helper != null) {
      MultiScreenUtils.stopDmr(this.helper);
    }
  }
  
  /**
   * Null data and a missing helper are both ignored silently.
   */
  public void pushData(String data)
  {
    if ((this.helper != null) && (data != null)) {
      MultiScreenUtils.sendMessage(this.helper, data);
    }
  }
  
  public void stopService()
  {
    this.service.stop();
  }
  
  public void setPushVideoListener(PushVideoListener listener)
  {
    this.service.setPushVideoListener(listener);
  }
  
  public void setPlaybackListener(PlaybackListener listener)
  {
    this.service.setPlaybackListener(listener);
  }
  
  public void resumeService()
  {
    // Fetches the helper again, because resume may be called without start having set it.
    this.helper = MultiScreenUtils.getHelperInstance();
    if ((this.helper != null) && (MultiScreenUtils.isDlnaServerStarted(this.helper)) && (MultiScreenSupport.isSupported()))
    {
      if (this.helper == null)
      {
        this.helper = MultiScreenUtils.getHelperInstance();
        if (this.helper == null) {
          return;
        }
      }
      // The three steps of the resume sequence run in this fixed order.
      MultiScreenUtils.prepareResume(this.helper);
      MultiScreenUtils.resume(this.helper);
      MultiScreenUtils.completeResume(this.helper);
    }
  }
  
  public boolean isOnline()
  {
    return this.online;
  }
  
  public boolean isPending()
  {
    return this.pending;
  }
  
  public void setPending(boolean pending)
  {
    this.pending = pending;
  }
  
  /**
   * Holder-class idiom: the instance is created when getInstance first loads this class, and the
   * JVM's class initialization makes that creation thread-safe.
   */
  private static class SingletonHolder
  {
    private static MultiScreenManager INSTANCE = new MultiScreenManager();
  }
}
