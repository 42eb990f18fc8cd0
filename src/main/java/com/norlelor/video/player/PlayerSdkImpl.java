/*
 * Acts as the process-wide entry point of the player SDK. initialize sets up the plugin
 * environment, networking and image loading, fills a Parameter with device, path and config
 * values, and hands it to the native UniPlayerSdk; the result is posted to the caller's callback
 * on the main thread. The mInitizlized flag is set only when native initialization returns no
 * error, and it gates the manager getters, which return null (or an empty string for js params)
 * until then. When the SDK mode is 1, initialization also sets a device finger and configures the
 * TV api, the image caches, a registration call and feedback. invokeParams routes numbered
 * commands either to local HCDN and playing-state handling or to the native sdk, and a nested
 * listener reacts to native plugin events by starting HCDN and forwarding to the PlayerListener.
 */
package com.norlelor.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.DeviceFingerLoader;
import com.norlelor.data.JsFileUtils;
import com.norlelor.data.SdkConfig;
import com.norlelor.image.ImageProvider;
import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.sdk.env.PluginEnv;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.AccountManagerImpl;
import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.player.AdCacheManagerImpl;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.DataManagerImpl;
import com.norlelor.sdk.player.HcdnManager;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.MediaProfile;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSwitch;
import com.norlelor.sdk.player.PluginManager;
import com.norlelor.sdk.player.PreloaderApi;
import com.norlelor.sdk.player.ProfileSource;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.util.DebugLog;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.manager.NetworkManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feedback.FeedbackManagerImpl;
import com.norlelor.video.player.hcdn.HcdnManager2;
import com.norlelor.video.player.player.PlayerFactory;
import com.norlelor.video.player.utils.AssetFileUtils;
import com.norlelor.video.player.utils.LargeStackThread;
import com.norlelor.video.player.lib.utils.SysUtils;
import com.norlelor.video.player.utils.ModulePathUtils;
import com.norlelor.video.player.utils.PlayerConfigCache;

import java.util.HashMap;
import java.util.Map;

public class PlayerSdkImpl extends QosCallbacks
{
  /**
   * Shared instance created lazily by getInstance; it is typed as QosCallbacks, so callers only
   * see that API.
   */
  private static QosCallbacks instance;
  private Context context;
  private PlayerFactory playerCreator = new PlayerFactory();
  /**
   * Native sdk singleton; initialization, version, js params, preloader and the QoS listener all
   * delegate to it.
   */
  private UniPlayerSdk uniPlayerSdk = UniPlayerSdk.getInstance();

  /**
   * The hex hash code makes log lines from different instances distinguishable.
   */
  private final String logTag = "PlayerSdk@" + Integer.toHexString(hashCode());
  /**
   * Set true only in initUniPlayerSdk after the native sdk returns no error and never reset, so
   * later initialize calls skip all setup and just report success.
   */
  private boolean mInitizlized;
  /**
   * Changed only by invokeParams type 1006; while true, HCDN clean-availability updates are
   * ignored.
   */
  private boolean mIsPlaying;
  /**
   * Receives plugin loaded and updated events from NativePluginListener; while it is null those
   * events are dropped.
   */
  private PlayerListener mPlayerListener;

  /**
   * Synchronized so that concurrent first calls cannot create two instances.
   */
  public static synchronized QosCallbacks getInstance()
  {
    if (instance == null) {
      instance = new PlayerSdkImpl();
    }
    return instance;
  }

  private PlayerSdkImpl()
  {
  }

  @Override
  public void initialize(Context context, Parameter parameter, InitCallback callback)
  {
    LogUtils.d(this.logTag, "initialize() Parameter:" + parameter + ",context:" + context + ",mInitizlized:" + this.mInitizlized);

    // Repeat calls return early, but success is still posted through notifySuccess, which uses the
    // context stored by the first call.
    if (this.mInitizlized) {
      notifySuccess(callback);
      return;
    }

    // These steps run only while the sdk is not yet initialized.
    PlayerConfig.getInstance().setParameter(parameter);
    // This must be set before configureParameter reads display metrics from it and before the
    // notify methods build their main-thread handler from it.
    this.context = context.getApplicationContext();

    // PluginEnv is initialized first because later steps read its context, native lib path and
    // plugin version.
    PluginEnv.getInstance().init(this.context, parameter);

    PlayerPluginManager.getInstance().init(this.context);

    PlayerPluginManager.getInstance().setEscapedParams(parameter.getGroupParams("m_escaped_params"));

    NetworkManager.getInstance().init(this.context);

    ImageProviderFacade.getImageLoader().setContext(PluginEnv.getInstance().getContext());

    doSpecialCommand();

    // The listener keeps the context passed in rather than the application context, and it hands
    // that context to HcdnManager2 when the HCDN plugin loads.
    this.uniPlayerSdk.setOnNativePluginStateChangedListener(new NativePluginListener(context));
    // configureParameter fills and returns the same Parameter object it receives.
    parameter = configureParameter(context, parameter);

    // Success or failure is posted to the callback inside this call, before the mode-1 steps below
    // run; those steps run whatever the outcome.
    initUniPlayerSdk(context, parameter, callback);

    if (PlayerSwitch.getSdkMode() == 1)
      initForTvSdk(parameter);
  }

  private void initForTvSdk(Parameter parameter)
  {
    LogUtils.d(this.logTag, "initForTvSdk()");

    // Runs on the calling thread: the device finger is set before the TV api is initialized
    new Thread(new DeviceFingerLoader(PluginEnv.getInstance().getContext(), new DeviceFingerLoader.Callback()
    {
      @Override
      public void onSuccess(String deviceFinger)
      {
        SdkConfig.getInstance().setDeviceFinger(deviceFinger);
      }

      @Override
      public void onFailed(String error)
      {
        SdkConfig.getInstance().setDeviceFinger("");
      }
    })).run();

    initTVApi();
    initImageProvider();
    deviceCheckSync();

    // Both flags default to false when the parameter does not carry them.
    boolean needUploadNetdoc = parameter.getBoolean("need_upload_netdoc", false);
    boolean needUploadLog = parameter.getBoolean("need_upload_log", false);
    FeedbackManagerImpl.getInstance().init(needUploadNetdoc, needUploadLog);
  }

  private void initImageProvider()
  {
    ImageProvider.getListener().initialize(this.context, "");
    ImageProvider.getListener().setCacheSize(1024);
    // Both image loaders are initialized with the application context before their cache sizes and
    // bitmap format are set.
    ImageProviderFacade.getImageLoader().initialize(this.context, "");
    ImageProviderFacade.getImageLoader().setCacheSize(5242880);
    ImageProviderFacade.getImageLoader().setSecondaryCacheSize(3145728);
    // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving decoded bitmap
    // memory at the cost of alpha.
    ImageProviderFacade.getImageLoader().setBitmapConfig(Bitmap.Config.RGB_565);
  }

  private void initTVApi()
  {
    LogUtils.d(this.logTag, ">> initTVApi, uuid=" + SdkConfig.getInstance().getUuid() + ", domainName=" + SdkConfig.getInstance().getDomainName() + ", platformId=" + SdkConfig.getInstance().getPlatformId());

    // The tv2 property object is filled with device details before createRegisterKey builds the
    // register key from MAC, uuid and app version.
    TVApiProperty tvApiProperty = TVApi.getTVApiProperty();
    tvApiProperty.setOSVersion(Build.VERSION.RELEASE.toString());
    tvApiProperty.setContext(this.context);
    tvApiProperty.setIpAddress(DeviceUtils.getIpAddress());
    tvApiProperty.setHardware(DeviceUtils.getHardwareInfo());
    tvApiProperty.setMemorySize(String.valueOf(DeviceUtils.getTotalMemory()));
    tvApiProperty.setHostVersion(PlayerSwitch.getAppVersion());
    TVApi.setDebugEnable(true);

    TVApi.createRegisterKey(DeviceUtils.getMacAddr(), SdkConfig.getInstance().getUuid(), PlayerSwitch.getAppVersion());

    // The anonymous id derived from the Ethernet and Wi-Fi MACs becomes the default user id of the
    // runtime environment.
    String anonymity = tvApiProperty.getAnonymity(DeviceUtils.getEthMAC(), DeviceUtils.getWifiMAC(this.context));

    AppRuntimeEnv.get().setDefaultUserId(anonymity);

    // The tv3 config is filled separately; its host version is the native sdk version from
    // getVersion, while the tv2 property above carries the app version.
    TVApiConfig config = TVApiConfig.get();
    config.setContext(this.context);

    config.setApkVersion("8.6.1.75309");
    config.setUuid("YOUR_TVAPI_UUID");
    config.setMac(DeviceUtils.getMacAddr());
    config.setHardware(DeviceUtils.getHardwareInfo());
    config.setMemorySize(DeviceUtils.getTotalMemory());
    config.setHostVersion(getVersion());
    config.setDomain(SdkConfig.getInstance().getDomainName());
    config.setServer("normal");

    LogUtils.d(this.logTag, "<< initTVApi/" + config.getApkVersion() + "/" + DeviceUtils.getMacAddr() + "/" + config.getUuid() + "/" + SdkConfig.getInstance().getDomainName());

    LogUtils.d(this.logTag, "<< initTVApi");
  }

  private void deviceCheckSync()
  {
    LogUtils.d(this.logTag, ">> deviceCheckSync");

    // callAsync returns at once, so the closing log below prints before any result arrives; a
    // success result is only logged.
    ITVApi.registerApi().callAsync(new IApiCallback()
    {
      public void handleRegisterResult(RegisterResult result)
      {
        LogUtils.d(PlayerSdkImpl.this.logTag, "deviceCheckSync, onSuccess");
      }

      @Override
      public void onSuccess(Object result)
      {
        handleRegisterResult((RegisterResult)result);
      }

      @Override
      public void onException(ApiException e)
      {
        LogUtils.d(PlayerSdkImpl.this.logTag, "deviceCheckSync, onException:" + e.getCode() + "/" + e.getUrl() + "/" + e.getException());
        e.getException().printStackTrace();
      }
    });
    LogUtils.d(this.logTag, "<< deviceCheckSync");
  }

  @Override
  public IMediaPlayer createPlayer(Parameter parameter)
  {
    // Refreshes the white-list config on every creation, using the context stored by initialize.
    PlayerConfigCache.saveWhiteListConfig(this.context);

    IMediaPlayer player = this.playerCreator.createPlayer(this.context, parameter);

    LogUtils.d(this.logTag, new StringBuilder().append("createPlayer return ").append(player).toString());

    return player;
  }

  @Override
  public AdCacheManager getAdCacheManager()
  {
    LogUtils.d(this.logTag, "getAdCacheManager()");

    // Like the other getters below, this returns null until initialization has succeeded, so
    // callers must check the result.
    return this.mInitizlized ? AdCacheManagerImpl.getInstance() : null;
  }

  @Override
  public ProfileSource getMediaProfile()
  {
    // A new MediaProfile is built on every call.
    return this.mInitizlized ? new MediaProfile() : null;
  }

  @Override
  public String getVersion()
  {
    return this.uniPlayerSdk.getVersion();
  }

  @Override
  public void invokeParams(int invokeType, Parameter params)
  {
    LogUtils.d(this.logTag, "invokeParams invokeType: " + invokeType + "params:" + params);

    // The type is written into params itself, so the native sdk receives it along with the
    // parameters.
    params.setInvokeType(invokeType);
    // Type 30 and any unlisted type reach the native sdk; types 1001, 1005 and 1006 are handled
    // locally only. For example, type 1005 with b_hcdn_clean_available true calls
    // setHcdnCleanAvailable(true), which takes effect only if the last 1006 call did not mark the
    // player as playing.
    switch (invokeType)
    {
    case 30:
      Map options = params.getGroupParams("m_escaped_params");
      PlayerPluginManager.getInstance().setEscapedParams(options);
      // falls through: the parameters are also handed to the native sdk
    default:
      UniPlayerSdk.getInstance().invokeParams(params);
      break;
    // Case order does not affect matching: the default above still applies only to types not
    // listed here.
    case 1001:
      setHcdnIdleState(params.getBoolean("b_enable_hcdn_deploy"));
      break;
    case 1005:
      LogUtils.d(this.logTag, "invokeParams （type： " + invokeType + ", params: " + params.getBoolean("b_hcdn_clean_available"));
      setHcdnCleanAvailable(params.getBoolean("b_hcdn_clean_available"));
      break;
    case 1006:
      setPlayerState(params.getBoolean("b_set_player_state"));
    }
  }

  @Override
  public AccountManager getAccountManager()
  {
    return this.mInitizlized ? AccountManagerImpl.getInstance() : null;
  }

  @Override
  public DataManager getDataManager()
  {
    return this.mInitizlized ? DataManagerImpl.getInstance() : null;
  }

  @Override
  public PluginManager getPluginManager()
  {
    return this.mInitizlized ? PlayerPluginManager.getInstance() : null;
  }

  @Override
  public String getJsParams()
  {
    return this.mInitizlized ? this.uniPlayerSdk.getBuildJsParams() : "";
  }

  // Sets a system property that the 9S51_Q7 device model needs
  private void doSpecialCommand()
  {
    if ("9S51_Q7".equals(Build.MODEL)) {
      Runtime runtime = Runtime.getRuntime();
      // Runtime.exec starts the command without waiting for it; a failure to start it is only
      // logged, and initialization continues.
      try
      {
        runtime.exec("setprop third.get.mstype 3");
        LogUtils.d("UniPlayerSdkManager", "doSpecialCommond for 9S51_Q7 success");
      }
      catch (Exception e) {
        e.printStackTrace();
        LogUtils.e("UniPlayerSdkManager", "doSpecialCommond for 9S51_Q7 failed");
      }
    }
  }

  private void setHcdnIdleState(boolean enableHcdnDeploy)
  {
    // Ignored until initialization has succeeded.
    if (this.mInitizlized)
      HcdnManager.getInstance().setHcdnIdleState(enableHcdnDeploy);
  }

  private void setHcdnCleanAvailable(boolean isAvailable)
  {
    LogUtils.d(this.logTag, "setHcdnCleanAvailable mIsPlaying " + this.mIsPlaying + ",isAvailable " + isAvailable);

    // Skipped while the state set by type 1006 says playing, so clean availability only changes
    // when idle.
    if (!this.mIsPlaying)
      HcdnManager2.setCleanAvailable(isAvailable);
  }

  private void setPlayerState(boolean isPlaying)
  {
    LogUtils.d(this.logTag, "setPlayerState （isPlaying： " + isPlaying + ")");

    this.mIsPlaying = isPlaying;
  }

  private synchronized void initUniPlayerSdk(Context context, Parameter parameter, InitCallback cb)
  {
    // A null error means success; only then is mInitizlized set and the success callback posted.
    ISdkError error = this.uniPlayerSdk.initialize(context, parameter);

    if (error == null) {
      this.mInitizlized = true;
      if (PlayerSwitch.getSdkMode() == 1)
      {
        // In mode 1 the escaped params that configureParameter stored are applied again through
        // invokeParams type 30. That call updates PlayerPluginManager, forwards the parameter to
        // the native sdk and sets the parameter's invoke type to 30.
        Parameter.createInstance();

        invokeParams(30, parameter);
      }

      PlayerConfigCache.saveWhiteListConfig(this.context);
      notifySuccess(cb);
    } else {
      notifyFailed(cb, error);
    }
  }

  @Override
  public void setPlayerListener(PlayerListener l)
  {
    this.mPlayerListener = l;
  }

  @Override
  public void setQosListener(QosListener l)
  {
    // The QoS listener goes straight to the native sdk, unlike the PlayerListener, which is kept
    // in this object.
    this.uniPlayerSdk.setOnQosListener(l);
  }

  @Override
  public PreloaderApi getVideoPreloader()
  {
    return this.mInitizlized ? this.uniPlayerSdk.getVideoProloader() : null;
  }

  private Parameter configureParameter(Context context, Parameter p)
  {
    // Holds the context passed to initialize.
    p.setObject("p_plugin_context", context);
    // The native lib path is set only in mode 1, while the module-path JSON built from it is set
    // in every mode.
    if (PlayerSwitch.getSdkMode() == 1) {
      p.setString("s_native_lib_path", PluginEnv.getInstance().getNativeLibPath());
    }
    p.setString("s_native_lib_json_path", ModulePathUtils.buildModulePathJson(PluginEnv.getInstance().getNativeLibPath()));

    p.setString("s_plugin_version", PluginEnv.getInstance().getPluginVersion());

    // String concatenation turns the storage directory File into its path text.
    p.setString("s_sdk_root_path", "" + Environment.getExternalStorageDirectory());
    p.setString("s_app_files_dir", context.getFilesDir().getAbsolutePath());

    // Reads the application context stored in initialize, so this must run after that assignment.
    DisplayMetrics dm = this.context.getResources().getDisplayMetrics();

    p.setInt32("i_screen_width", dm.widthPixels);
    p.setInt32("i_screen_height", dm.heightPixels);
    p.setInt32("i_screen_dpi", dm.densityDpi);

    p.setString("s_os_build_version", Build.VERSION.RELEASE);
    p.setString("s_os_build_model", Build.MODEL);
    p.setString("s_os_build_hardware", Build.HARDWARE);
    p.setBoolean("b_enable_cube_sys_player", true);

    // The path is empty when the sdk.cfg asset has no content, which skips the whole block below.
    String configFilePath = getConfigFilePath(context);

    // In mode 0 the default js path comes from the application context; when a config file exists,
    // it is overwritten below with the path from the plugin context.
    if (PlayerSwitch.getSdkMode() == 0) {
      String jsDefaultJsUrl = JsFileUtils.getPlayerConfigPath(this.context);
      p.setString("s_js_default_path", jsDefaultJsUrl);
      DebugLog.debug(this.logTag, "jsDefaultJsUrl: " + jsDefaultJsUrl + ", plugin Context : " + PluginEnv.getInstance().getContext());
    }

    if (!StringParser.allEmpty(configFilePath)) {
      p.setString("s_app_version", PlayerSwitch.getAppVersion());
      p.setString("s_package_config_path", configFilePath);
      p.setString("s_mac_addr", SysUtils.getMacAddr(context));

      p.setBoolean("b_is_debug", p.getBoolean("b_is_debug"));

      p.setString("s_device_info", p.getString("s_device_info"));

      String jsDefaultJsUrl = JsFileUtils.getPlayerConfigPath(PluginEnv.getInstance().getContext());
      p.setString("s_js_default_path", jsDefaultJsUrl);
      p.setInt32("i_dolby_mode", p.getInt32("i_dolby_mode"));

      // The map is empty unless the parameter sets override_onlie_config.
      p.setGroupParams("m_escaped_params", createSettingJsonByCustomer(p));

      if (LogUtils.mIsDebug) {
        LogUtils.d(this.logTag, "configFilePath" + configFilePath + "), jsDefaultJsUrl=" + jsDefaultJsUrl);
      }

      String uniapiConfigJson = createUniapiConfigJson(context);

      // The key is added only when the CA certificate was copied and produced a path.
      if (!StringParser.allEmpty(uniapiConfigJson)) {
        p.setString("s_uniapi_configjson", uniapiConfigJson);
      }
      LogUtils.d(this.logTag, "uniapiConfigJson:" + uniapiConfigJson + ")");
    }

    return p;
  }

  // Customer codec settings, used only when the online config is overridden
  private Map<String, String> createSettingJsonByCustomer(Parameter p)
  {
    Map<String, String> settings = new HashMap<>();
    // When the flag is false the returned map is empty. When it is true, all six keys are present
    // with the text "true" or "false"; for example, support_h265 true gives "support_h265" mapped
    // to "true".
    boolean override = p.getBoolean("override_onlie_config");
    if (override) {
      settings.put("support_h265", String.valueOf(p.getBoolean("support_h265")));
      settings.put("support_dolby", String.valueOf(p.getBoolean("support_dolby")));
      settings.put("support_dolbyvision", String.valueOf(p.getBoolean("support_dolbyvision")));
      settings.put("support_hdr10", String.valueOf(p.getBoolean("support_hdr10")));
      settings.put("disable_4k_h264", String.valueOf(p.getBoolean("disable_4k_h264")));
      settings.put("support_4k_h211", String.valueOf(p.getBoolean("support_4k_h211")));
    }
    LogUtils.d(this.logTag, "<< createSettingJsonByCustomer override=" + override + ", ret=" + settings);
    return settings;
  }

  private String createUniapiConfigJson(Context context)
  {
    String result = "";
    String caFilePath = getCaFilePath(context);

    // For a copied path P this yields the JSON object with SSLCertFilePath set to P; an empty path
    // yields an empty result string.
    if (!StringParser.allEmpty(caFilePath)) {
      JSONObject json = new JSONObject();
      json.put("SSLCertFilePath", caFilePath);
      result = json.toJSONString();
    }

    return result;
  }

  private String getConfigFilePath(Context context)
  {
    String configFilePath = "";

    // The asset is read through the plugin's context, but the copy is written to the files
    // directory of the context passed in.
    String content = AssetFileUtils.readAssetText(PluginEnv.getInstance().getContext(), "config/sdk.cfg");
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "getConfigFilePath, content=" + content);
    }
    if (!StringParser.allEmpty(content)) {
      String filePath = context.getFilesDir().getAbsolutePath();
      AssetFileUtils.writeLocalFile(content, filePath, "sdk.cfg");

      // For example, a files directory of /x/files gives /x/files/sdk.cfg, the path later stored
      // as s_package_config_path.
      configFilePath = filePath + "/" + "sdk.cfg";
    }

    return configFilePath;
  }

  private String getCaFilePath(Context context)
  {
    // Copies the CA certificate asset from the plugin context into the given context; an empty
    // returned path makes createUniapiConfigJson skip the JSON.
    String fullPath = AssetFileUtils.copyAssetToFile(PluginEnv.getInstance().getContext(), "config/cacert_b.pem", context, "cacert_b.pem");

    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "getCaFilePath, fullPath=" + fullPath);
    }
    return fullPath;
  }

  private void notifySuccess(InitCallback cb)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "notifySuccess(listener=" + cb + ")");
    }
    // A null callback is allowed. Posting to the main looper means the callback always runs later
    // on the main thread, even when initialize was called there.
    if (cb != null) {
      Looper mainLooper = this.context.getMainLooper();
      Handler mainThreadHandler = new Handler(mainLooper);
      mainThreadHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          cb.onSuccess();
        }
      });
    }
  }

  private void notifyFailed(InitCallback cb, ISdkError error)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "notifyFailed(listener=" + cb + ", error=" + error + ")");
    }
    // Delivered the same way as success: posted to the main thread, and skipped for a null
    // callback.
    if (cb != null) {
      Looper mainLooper = this.context.getMainLooper();
      Handler mainThreadHandler = new Handler(mainLooper);
      mainThreadHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          cb.onFailed(error);
        }
      });
    }
  }

  /**
   * An inner class, so it can read the SDK's mPlayerListener and logTag when plugin events arrive.
   */
  private class NativePluginListener
    implements UniPlayerSdk.PluginStateListener
  {
    private Context context;

    NativePluginListener(Context context)
    {
      this.context = context;
    }

    @Override
    public void onPluginUpdated(Map<String, String> info)
    {
      // The id is read from the pluginid key and forwarded as is.
      String pluginId = info.get("pluginid");
      if (PlayerSdkImpl.this.mPlayerListener != null)
        PlayerSdkImpl.this.mPlayerListener.onPluginUpdated(pluginId);
    }

    @Override
    public void onPluginLoaded(Map<String, String> info)
    {
      String pluginId = info.get("pluginid");
      String modulePath = info.get("moduleJsonPath");
      String configPath = info.get("configPath");

      // HCDN starts on a separate large-stack thread named StartHcdn, so this callback does not
      // wait for it; any Throwable there is caught and only logged.
      if (pluginId.equals("libhcdnplugin")) {
        new LargeStackThread(new Runnable()
        {
          @Override
          public void run()
          {
            try {
              // The clean flag is read from the plugin manager at load time and passed with the
              // module and config paths from the event into HcdnManager2.initialize.
              boolean isCleanedEnabled = PlayerPluginManager.getInstance().getBoolean("hcdn_clean_enabled");
              LogUtils.d(PlayerSdkImpl.this.logTag, "mOnPumaPluginLoadListener, onLoaded() ,isCleanEnabled:" + isCleanedEnabled + ")");

              HcdnManager2.initialize(NativePluginListener.this.context, modulePath, configPath, isCleanedEnabled);
            } catch (Throwable e) {
              LogUtils.e(PlayerSdkImpl.this.logTag, "StartHcdn failed");
            }
          }
        }
        , "StartHcdn").start();
      }

      // The listener is notified right after the HCDN thread starts, so HCDN may not be
      // initialized yet.
      if (PlayerSdkImpl.this.mPlayerListener != null)
        PlayerSdkImpl.this.mPlayerListener.onPluginLoaded(pluginId);
    }
  }
}
