/*
 * Wraps the native HCDN start, stop, idle-state and version calls in a lazily created singleton.
 * The mInitialized flag is set only by startHcdn and gates getCubeVersion and stopHcdn, so
 * startHcdn must be called first. setHcdnIdleState is not gated.
 */
package com.norlelor.sdk.player;

import com.norlelor.sdk.util.DebugLog2;

public class HcdnManager
{
  private static final String TAG = "UniHcdnManager";
  private static HcdnManager sInstance;
  /**
   * Never reset to false, not even by stopHcdn, so version queries still reach native code after a
   * stop.
   */
  private boolean mInitialized = false;

  private HcdnManager()
  {
  }

  public static synchronized HcdnManager getInstance()
  {
    if (sInstance == null)
      sInstance = new HcdnManager();
    return sInstance;
  }

  private String native_getCubeVersion() {
    return SdkServicesNative.hcdn_getCubeVersion();
  }

  private void native_setHcdnIdleState(boolean idle) {
    SdkServicesNative.hcdn_setHcdnIdleState(idle);
  }

  private void native_startHcdn(int paramInt1, int paramInt2, int paramInt3) {
    SdkServicesNative.hcdn_startHcdn(paramInt1, paramInt2, paramInt3);
  }

  private void native_stopHcdn() {
    SdkServicesNative.hcdn_stopHcdn();
  }

  public String getCubeVersion()
  {
    // Before startHcdn, this returns the empty string instead of calling into native code.
    if (!this.mInitialized)
      return "";
    return native_getCubeVersion();
  }

  public void setHcdnIdleState(boolean idle)
  {
    // Any Exception from the native call is logged and swallowed, so the caller never sees the
    // failure.
    try
    {
      native_setHcdnIdleState(idle);
      return;
    }
    catch (Exception e)
    {
      DebugLog2.error("UniHcdnManager", "no register JNI called!");
    }
  }

  public void startHcdn(int paramInt1, int paramInt2, int paramInt3)
  {
    native_startHcdn(paramInt1, paramInt2, paramInt3);
    // Set after the native call, so if that call throws, the flag stays false.
    this.mInitialized = true;
  }

  public void stopHcdn()
  {
    if (this.mInitialized)
      native_stopHcdn();
  }
}
