/*
 * Completes a pushed video's playlist load with one empty job on the playlist proxy, logging each
 * time without checking the debug flag.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;

public class PushPlaylistLoader
  extends VideoLoader
{
  public PushPlaylistLoader(LoaderContext loaderContext, IVideo video)
  {
    super(loaderContext, video);
  }
  
  @Override
  public String getLogTag()
  {
    return "Player/Lib/Data/PushPlaylistLoader";
  }
  
  @Override
  protected void onOverTime()
  {
    LogUtils.d("Player/Lib/Data/PushPlaylistLoader", "onFullLoad()");
    startLoad(new EmptyJob(getVideo2(), getPlaylistProxy()));
  }
}
