/*
 * Loads push info for a video with one job registered on the shared DataEventBus, and overrides
 * onPreLoad with an empty body, so this loader does nothing at pre-load time.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.FetchPushInfoJob;

public class PushTwoPhaseLoader
  extends VideoLoader
{
  public PushTwoPhaseLoader(LoaderContext loaderContext, IVideo video)
  {
    super(loaderContext, video);
  }
  
  @Override
  public String getLogTag()
  {
    return "Player/Lib/Data/PushTwoPhaseLoader";
  }
  
  @Override
  protected void onOverTime()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PushTwoPhaseLoader", "onFullLoad: network available=");
    }
    // Unlike MultiLoader, events are not enabled on this job before it is registered.
    FetchPushInfoJob pushInfoJob = new FetchPushInfoJob(getVideo2(), getBasicProxy());
    // The job is registered before loading starts so the bus holds it before it runs.
    DataEventBus.getInstance().register(pushInfoJob);
    startLoad(pushInfoJob);
  }
  
  @Override
  protected void onPreLoad() {}
}
