/*
 * Answers device capability queries (4K, codec-specific 4K, Dolby, Dolby Vision, H211, HDR10) and
 * maps a definition value to a BitStream. Each public method delegates to a private wrapper around
 * exactly one SdkServicesNative call. The class holds no state and caches nothing, so every answer
 * is fetched from the native layer at call time.
 */
package com.norlelor.sdk.player;

public class MediaProfile
  implements ProfileSource
{
  /**
   * The private wrappers keep every native call in one place, and the public ProfileSource methods
   * below only delegate to them.
   */
  private BitStream nativeGetBitstream(int definition) {
    return SdkServicesNative.profile_GetBitstream(definition);
  }

  private boolean nativeIsSupport4K() {
    return SdkServicesNative.profile_IsSupport4K();
  }

  private boolean nativeIsSupport4KH211() {
    return SdkServicesNative.profile_IsSupport4KH211();
  }

  private boolean nativeIsSupport4KH264() {
    return SdkServicesNative.profile_IsSupport4KH264();
  }

  private boolean nativeIsSupportDolby() {
    return SdkServicesNative.profile_IsSupportDolby();
  }

  private boolean nativeIsSupportDolbyVision() {
    return SdkServicesNative.profile_IsSupportDolbyVision();
  }

  private boolean nativeIsSupportH211() {
    return SdkServicesNative.profile_IsSupportH211();
  }

  private boolean nativeIsSupportHDR10() {
    return SdkServicesNative.profile_IsSupportHDR10();
  }

  /**
   * The definition value is passed through unchanged, with no range check on this side.
   */
  public BitStream getBitstream(int definition)
  {
    return nativeGetBitstream(definition);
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
