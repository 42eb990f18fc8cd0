/*
 * Sets up the app's runtime at startup from a Context. It stores device memory and CPU core counts
 * in AppRuntimeEnv, initializes the caches, registers the EPG interface factory by key and points
 * logging at one directory. It also registers open-API features and broadcast actions read from
 * the capability config, and installs the album provider. It then queues init-task inputs with the
 * shared init-task manager, three of them only under a config or device condition; the manager
 * decides when they run.
 */
package com.norlelor.video.app.epg;

import android.content.Context;

import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.video.app.epg.provider.AlbumDataProvider;
import com.norlelor.video.app.epg.appstore.detail.DetailDispatcher;
import com.norlelor.video.app.epg.init.EpgInterfaceFactory;
import com.norlelor.video.app.epg.init.InitTaskInputs;
import com.norlelor.video.app.epg.provider.LogProvider;
import com.norlelor.cache.CacheManager;
import com.norlelor.cache.PingbackEditorProvider;
import com.norlelor.video.lib.framework.core.cache.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.tobcustom.ToBCustomProvider;
import com.norlelor.video.lib.share.data.albumprovider.AlbumSettings;
import com.norlelor.video.lib.share.ifimpl.interaction.ReflectTWClassTool;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastManager;
import com.norlelor.video.lib.share.ifmanager.InterfaceFetcher;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenPlayHelper;
import com.norlelor.video.lib.share.multiscreen.MultiScreenSupport;

/**
 * Single shared instance; init wires runtime state and queues startup tasks.
 */
public class AppInitializer
{
  /**
   * Created eagerly when the class loads, so getInstance returns the same object on every call
   * without locking.
   */
  private static final AppInitializer instance = new AppInitializer();

  public static final AppInitializer getInstance()
  {
    return instance;
  }

  /**
   * AppRuntimeEnv receives the context before any of its setters below run.
   */
  public void init(Context context)
  {
    AppRuntimeEnv.get().init(context);
    AppRuntimeEnv.get().setSessionId("");
    AppRuntimeEnv.get().setTotalMemory(DeviceUtils.getTotalMemory());
    AppRuntimeEnv.get().setCpuCores(DeviceUtils.getCpuCoreNums());
    CacheHelper.init(context);
    CacheManager.init(new PingbackEditorProvider());
    InterfaceFetcher.getInstance().register("epgInterfaceFactory", new EpgInterfaceFactory());
    AppRuntimeEnv.get().setApkTest(AppCapabilityManager.getInstance().getConfig().isApkTest());
    // The log directory is read once, so CuteUtils (given it before its own init) and
    // DetailDispatcher.launch receive the same path.
    String str = LogProvider.getLogDir();
    CuteUtils.setLogDir(str);
    CuteUtils.init(context);
    DetailDispatcher.launch(str);
    // The config stores the feature list as one string; parseStringtoList splits it into the list
    // that is registered against this context.
    new OpenPlayHelper().getOpenApiManager().registerFeatures(context, StringUtils.parseStringtoList(AppCapabilityManager.getInstance().getConfig().getOpenapiFeatureList()));
    // Broadcast actions come from the config the same way; the manager is created for those
    // actions and then registered.
    BroadcastManager.create(context, StringUtils.parseStringtoList(AppCapabilityManager.getInstance().getConfig().getBroadcastActions())).register();
    AlbumSettings.getInstance().setAlbumProvider(AlbumDataProvider.getProvider());
    // The screen init task is skipped when the build is the Taiwan OTT version.
    if (!AppCapabilityManager.getInstance().getConfig().isOttTaiwanVersion())
      ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createScreenInitInput());
    // Tasks are handed to the manager in exactly the written order, interleaved with the
    // conditional ones.
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createDeviceInfoInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createSkinInitInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createAppendPingbackInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createPluginInitInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createStatsInitInput());
    // Child-mode init is queued only when MultiScreenSupport reports support.
    if (MultiScreenSupport.isSupported())
      ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createChildModeInitInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createBootConfigInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createLogInitInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createNetworkInitInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createWatchdogInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createClearWebCacheInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createImageLoaderInput());
    // Crash reporting is queued only when the config opens the message center.
    if (AppCapabilityManager.getInstance().getConfig().isOpenMessageCenter())
      ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createCrashReportInput());
    ServiceManager.getInitTaskManager().addTask(InitTaskInputs.createCopyCertFileInput());
    // For ToB builds, a "PlayRecordWatchTrack" instance is created by class-name reflection, and
    // its newObserverAndAdd method is invoked with the context as the only argument.
    if (ToBCustomProvider.getInstance().isToBVersion())
      ReflectTWClassTool.invokeMethod(ReflectTWClassTool.createInstance("PlayRecordWatchTrack"), "newObserverAndAdd", new Context[]
    { context });
  }
}
