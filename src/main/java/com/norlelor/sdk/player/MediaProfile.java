package com.norlelor.sdk.player;

/**
 * Stateless facade over native capability queries; every method forwards directly, so results and
 * threading rules come entirely from the native side.
 */
public class MediaProfile
  implements ProfileSource
{
  private native BitStream nativeGetBitstream(int paramInt);

  private native boolean nativeIsSupport4K();

  private native boolean nativeIsSupport4KH211();

  private native boolean nativeIsSupport4KH264();

  private native boolean nativeIsSupportDolby();

  private native boolean nativeIsSupportDolbyVision();

  private native boolean nativeIsSupportH211();

  private native boolean nativeIsSupportHDR10();

  /**
   * The int argument is passed unchanged to native code; no range check is done here.
   */
  public BitStream getBitstream(int paramInt)
  {
    return nativeGetBitstream(paramInt);
  }

  public boolean isSupport4K()
  {
    return nativeIsSupport4K();
  }

  public boolean isSupport4KH211()
  {
    return nativeIsSupport4KH211();
  }

  public boolean isSupport4KH264()
  {
    return nativeIsSupport4KH264();
  }

  public boolean isSupportDolby()
  {
    return nativeIsSupportDolby();
  }

  public boolean isSupportDolbyVision()
  {
    return nativeIsSupportDolbyVision();
  }

  public boolean isSupportH211()
  {
    return nativeIsSupportH211();
  }

  public boolean isSupportHDR10()
  {
    return nativeIsSupportHDR10();
  }
}
