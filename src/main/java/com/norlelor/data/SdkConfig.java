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
    // Each getter reads from native code on every call, so nothing is cached on the Java side.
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

  public native String nativeGetDeviceIp();

  public native int nativeGetLoginType();

  public native String nativeSdkConfigGetAgentType();

  public native String nativeSdkConfigGetDomainName();

  public native String nativeSdkConfigGetPlatformId();

  public native String nativeSdkConfigGetUUID();

  public native void nativeSetDeviceFinger(String paramString);

  public void setDeviceFinger(String paramString)
  {
    nativeSetDeviceFinger(paramString);
  }
}
