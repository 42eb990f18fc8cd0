/*
 * Serves as the process-wide PlayerInfo entry point. It hands out a fixed set of data and factory
 * objects created with the singleton, and sends launch, credential, authorization and HCDN-clean
 * settings to PlayerSdkManager as Parameter objects with integer codes. QoS callbacks go to
 * PlayerSdkManager, while SDK errors go through QosManager.
 */
package com.norlelor.video.playerfeature;

import android.content.Context;

import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerInstance;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.error.SdkErrorListener;
import com.norlelor.video.lib.share.sdk.player.IPlayTimeRecorder;
import com.norlelor.video.lib.share.sdk.player.IPlayerFactory;
import com.norlelor.video.lib.share.sdk.player.IPlayerLogProviderFactory;
import com.norlelor.video.lib.share.sdk.player.IPreloaderProvider;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerInfo;
import com.norlelor.video.lib.share.sdk.player.data.IDataProvider;
import com.norlelor.video.lib.share.sdk.player.data.IEpisodeListProviderFactory;
import com.norlelor.video.lib.share.sdk.player.data.IPlayerDataSourceFactory;
import com.norlelor.video.lib.share.sdk.player.data.IVideoItemFactory;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.player.ConfigProvider;
import com.norlelor.video.player.lib.AdCacheManagerInnerProxy;
import com.norlelor.video.player.lib.PlayerFactory;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.app.aiwatch.AIWatchPreloaderProvider;
import com.norlelor.video.player.lib.data.provider.DefaultVideoProvider;
import com.norlelor.video.player.lib.data.provider.EmptyDataProvider;
import com.norlelor.video.player.lib.data.provider.EpisodeListProviderFactory;
import com.norlelor.video.player.lib.data.provider.PlayerDataSourceFactory;
import com.norlelor.video.player.lib.data.provider.VideoItemFactory;
import com.norlelor.video.player.lib.player.PlayerLogProviderFactory;
import com.norlelor.video.player.lib.player.SingleDayPlayTimeRecorder;
import com.norlelor.video.qos.QosManager;

public class PlayerFeatureImpl implements PlayerInfo
{
  private static PlayerFeatureImpl instance;
  /**
   * Each of these is created once with the singleton, and its getter returns that same object to
   * every caller; e.g. getStatusProvider returns the PlayerFactory.
   */
  private IEpisodeListProviderFactory dataProvider = new EpisodeListProviderFactory();
  private IPlayerDataSourceFactory sourceProvider = new PlayerDataSourceFactory();
  private IDataProvider cacheProvider = new EmptyDataProvider();
  private IPlayerFactory statusProvider = new PlayerFactory();
  private IPreloaderProvider adapter = new AIWatchPreloaderProvider();
  private IVideoItemFactory vipProvider = new VideoItemFactory();
  private IPlayerLogProviderFactory playerSettings = new PlayerLogProviderFactory();
  private IVideoProvider videoProvider = new DefaultVideoProvider();

  private PlayerFeatureImpl()
  {
  }

  /**
   * Synchronized, so concurrent first calls still build only one instance.
   */
  public static synchronized PlayerFeatureImpl getInstance() {
    if (instance == null) {
      instance = new PlayerFeatureImpl();
    }

    return instance;
  }

  @Override
  public void launchPlayer(Context context, PlayerConfig2 playerConfig, int launcherType)
  {
    // Only 101 is passed through unchanged; any other type is started as 100, e.g. launcherType 7
    // gives init(context, playerConfig, 100).
    switch (launcherType)
    {
    case 101:
      PlayerSdkManager.getInstance().init(context, playerConfig, 101);
      break;
    default:
      PlayerSdkManager.getInstance().init(context, playerConfig, 100);
    }
  }

  @Override
  public IEpisodeListProviderFactory getDataProvider()
  {
    return this.dataProvider;
  }

  @Override
  public IPlayerDataSourceFactory getSourceProvider()
  {
    return this.sourceProvider;
  }

  @Override
  public IPlayerFactory getStatusProvider()
  {
    return this.statusProvider;
  }

  @Override
  public IPreloaderProvider getAdapter()
  {
    return this.adapter;
  }

  @Override
  public IVideoItemFactory getVipProvider()
  {
    return this.vipProvider;
  }

  @Override
  public IPlayerLogProviderFactory getPlayerSettings()
  {
    return this.playerSettings;
  }

  @Override
  public void setHcdnCleanAvailable(boolean available)
  {
    LogUtils.d("PlayerFeature", "setHCDNCleanAvailable(isAvailable:" + available + ")");

    // The flag travels under the key "b_hcdn_clean_available" in a new Parameter sent with code
    // 1005.
    Parameter parameter = Parameter.createInstance();

    parameter.setBoolean("b_hcdn_clean_available", available);

    PlayerSdkManager.getInstance().invokeParams(1005, parameter);
  }

  @Override
  public AdCacheManager getAdCacheManager() {
    return AdCacheManagerInnerProxy.getInstance();
  }

  @Override
  public void setApiCredentials(String apiKey, String authId)
  {
    // A value is rejected when allEmpty reports it empty or when it is still the literal
    // placeholder "APIKEY" or "AUTHID". If either is rejected, nothing is sent; e.g. apiKey
    // "APIKEY" with any authId returns early.
    boolean isEmpty = StringParser.allEmpty(new String[] { apiKey }) || StringParser.equalsNullSafe(apiKey, "APIKEY");
    boolean isIdEmpty = StringParser.allEmpty(new String[] { authId }) || StringParser.equalsNullSafe(authId, "AUTHID");

    if ((isEmpty) || (isIdEmpty)) {
      return;
    }

    Parameter parameter = Parameter.createInstance();

    parameter.setString("s_apikey", apiKey);
    parameter.setString("s_authid", authId);

    PlayerSdkManager.getInstance().invokeParams(6, parameter);
  }

  @Override
  public void setAuthorization(String authorization)
  {
    // Unlike setApiCredentials, there is no placeholder check here, only the emptiness check.
    if (StringParser.allEmpty(new String[] { authorization })) {
      return;
    }

    Parameter parameter = Parameter.createInstance();

    parameter.setString("s_authorization", authorization);

    PlayerSdkManager.getInstance().invokeParams(19, parameter);
  }

  @Override
  public void setQosListener(QosCallbacks.QosCallback callback)
  {
    // This listener goes to the player SDK manager; registerListener below instead goes to
    // QosManager, which also hooks its ND listener into QosCallbacks.
    PlayerSdkManager.getInstance().setQosListener(callback);
  }

  @Override
  public void registerListener(SdkErrorListener callback)
  {
    // Each call replaces the stored error callback and registers a new ND listener.
    QosManager.getInstance().setCallback(callback);
  }

  @Override
  public PlayerInstance getPlayerInstance()
  {
    return PlayerSdkManager.getInstance().getPlayerInstance();
  }

  @Override
  public IPlayTimeRecorder getPlayTimeRecorder()
  {
    return SingleDayPlayTimeRecorder.getInstance();
  }

  @Override
  public String getSessionId()
  {
    return PlayerSdkManager.getInstance().getSessionId();
  }

  /**
   * The player's config values (forced, the SDK's white list, else the player's cache), read with
   * the app's context.
   */
  @Override
  public com.norlelor.sdk.player.ConfigProvider getConfigProvider()
  {
    // Sets the application context before returning, so callers never have to supply one.
    ConfigProvider provider = ConfigProvider.getInstance();
    provider.setContext(AppRuntimeEnv.get().getApplicationContext());
    return provider;
  }
}
