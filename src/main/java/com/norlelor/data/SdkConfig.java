package com.norlelor.data;

import com.norlelor.sdk.player.PlayerSdkVersion;

public class SdkConfig
{
  private static SdkConfig instance;

  private SdkConfig()
  {
  }

  /**
   * Synchronized so concurrent first calls create only one instance; it is never reset afterwards.
   */
  public static synchronized SdkConfig getInstance()
  {
    if (instance == null)
      instance = new SdkConfig();
    return instance;
  }

  public String getPlatformId()
  {
    return nativeSdkConfigGetPlatformId();
  }

  public String getDomainName()
  {
    return nativeSdkConfigGetDomainName();
  }

  public String getDeviceIp()
  {
    return nativeGetDeviceIp();
  }

  public int getLoginType()
  {
    return nativeGetLoginType();
  }

  public String getUuid()
  {
    return nativeSdkConfigGetUUID();
  }

  public String getVersion()
  {
    // Unlike the other getters, the version comes from the Java SDK class, not native code.
    return PlayerSdkVersion.getVersion();
  }

  public String getAgentType()
  {
    return nativeSdkConfigGetAgentType();
  }

  // The player SDK's native library is not in this build: these take the place of its calls.
  // Each value comes from the system property of its name (sdk.platformId, sdk.domainName,
  // sdk.uuid, sdk.agentType, sdk.loginType), the device IP from the device itself.
  private volatile String deviceFinger = "";

  public String nativeGetDeviceIp()
  {
    return com.norlelor.video.lib.framework.core.utils.DeviceUtils.getIpAddress();
  }

  public int nativeGetLoginType()
  {
    return Integer.getInteger("sdk.loginType", 0);
  }

  public String nativeSdkConfigGetAgentType()
  {
    return System.getProperty("sdk.agentType", "");
  }

  public String nativeSdkConfigGetDomainName()
  {
    return System.getProperty("sdk.domainName", "");
  }

  public String nativeSdkConfigGetPlatformId()
  {
    return System.getProperty("sdk.platformId", "");
  }

  public String nativeSdkConfigGetUUID()
  {
    return System.getProperty("sdk.uuid", "");
  }

  public void nativeSetDeviceFinger(String fingerprint)
  {
    deviceFinger = fingerprint == null ? "" : fingerprint;
  }

  public void setDeviceFinger(String fingerprint)
  {
    nativeSetDeviceFinger(fingerprint);
  }
}
