/*
 * Forwards carousel program-list requests for a channel, together with their listener, to
 * SdkServicesNative through a lazily created, process-wide singleton.
 */
package com.norlelor.sdk.player;

public class DataManagerImpl
  implements DataManager
{
  private static DataManager sInstance = null;

  /**
   * Synchronized so that two threads calling at the same moment cannot each create an instance.
   */
  public static synchronized DataManager getInstance()
  {
    if (sInstance == null)
      sInstance = new DataManagerImpl();
    return sInstance;
  }

  public void fetchCarouselProgramList(String channelId, DataManager.OnCarouselProgramListFetchedListener listener)
  {
    native_fetchProgramList(channelId, listener);
  }

  private void native_fetchProgramList(String channelId, DataManager.OnCarouselProgramListFetchedListener listener) {
    SdkServicesNative.data_fetchProgramList(channelId, listener);
  }
}
