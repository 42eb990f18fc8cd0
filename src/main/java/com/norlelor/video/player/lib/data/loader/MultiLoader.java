/*
 * Loads data for a pushed video by running one chain of five jobs when the loader's onOverTime
 * hook fires: a user-info check, a skip-ad user-info check, a push-info fetch, then two empty jobs
 * bound to the playlist and history proxies. The first three jobs are registered on the shared
 * DataEventBus with events enabled, and the chain is started at the user-info job. Each job names
 * the next job to run through setNextJobs, so the order set here is the order the jobs run in.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.share.sdk.event.EventJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.CheckPushUserInfoJob;
import com.norlelor.video.player.lib.data.job.CheckPushUserInfoSkipAdJob;
import com.norlelor.video.player.lib.data.job.FetchPushInfoJob;

public class MultiLoader
  extends VideoLoader
{
  /**
   * Passed to both user-info check jobs; not used anywhere else in this class.
   */
  private PlayerConfig2 playerConfig;
  
  public MultiLoader(LoaderContext loaderContext, IVideo video, PlayerConfig2 playerConfig)
  {
    super(loaderContext, video);
    this.playerConfig = playerConfig;
  }
  
  @Override
  public String getLogTag()
  {
    return "Player/Lib/Data/MultiLoader2";
  }
  
  @Override
  protected void onOverTime()
  {
    // The check jobs get null as their second argument, while the push-info job gets the basic
    // proxy.
    EventJob userInfoJob = new CheckPushUserInfoJob(getVideo2(), null, getLoaderContext().getPlayId(), this.playerConfig);
    userInfoJob.setEventEnabled(true);
    EventJob skipAdJob = new CheckPushUserInfoSkipAdJob(getVideo2(), null, getLoaderContext().getPlayId(), this.playerConfig);
    skipAdJob.setEventEnabled(true);
    EventJob pushInfoJob = new FetchPushInfoJob(getVideo2(), getBasicProxy());
    pushInfoJob.setEventEnabled(true);
    // Each of the three event-enabled jobs is registered on the bus before loading starts, so no
    // job runs before it is registered.
    DataEventBus.getInstance().register(userInfoJob);
    DataEventBus.getInstance().register(skipAdJob);
    DataEventBus.getInstance().register(pushInfoJob);
    // The empty jobs do no fetching of their own; they are tied to the history and playlist
    // proxies and finish the chain.
    EmptyJob historyJob = new EmptyJob(getVideo2(), getHistoryProxy());
    BaseJob playlistJob = new EmptyJob(getVideo2(), getPlaylistProxy());
    userInfoJob.setNextJobs(new BaseJob[] { skipAdJob });
    skipAdJob.setNextJobs(new BaseJob[] { pushInfoJob });
    pushInfoJob.setNextJobs(new BaseJob[] { playlistJob });
    playlistJob.setNextJobs(new BaseJob[] { historyJob });
    // Only the head is started here; the other four jobs are reached through the next-job links
    // set above.
    startLoad(userInfoJob);
  }
}
