/*
 * Chooses and starts a playlist-loading job chain for the current video once onOverTime fires. The
 * choice depends on the video's playlist source and feature tvqid, on the detail-episode and
 * home-ad flags read from PlayParams, on the album's jump kind, on whether the video is a single,
 * and on whether it is source-typed. Each branch builds its jobs, links them with setNextJobs, and
 * starts only the first. The source branch passes a listener to its trailer fetch, and that
 * listener starts a second chain (current episode, then detail episode) whether the trailer fetch
 * succeeds or fails.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.job.FetchAuthVipVideoJob;
import com.norlelor.video.player.lib.data.job.FetchCurrentEpisodeForSource;
import com.norlelor.video.player.lib.data.job.FetchDetailEpisodeForSource;
import com.norlelor.video.player.lib.data.job.FetchEpisodeFromCacheJob;
import com.norlelor.video.player.lib.data.job.FetchEpisodeRelatedJob;
import com.norlelor.video.player.lib.data.job.FetchFullEpisodeJob;
import com.norlelor.video.player.lib.data.job.FetchPlaylistFromEpisodeJob;
import com.norlelor.video.player.lib.data.job.FetchPlaylistFromTvRecommendJob;
import com.norlelor.video.player.lib.data.job.FetchTrailerJob;
import com.norlelor.video.player.lib.data.provider.TrailerProvider;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.ListUtils;

import java.util.List;

public class PlaylistLoader
  extends VideoLoader
{
  /**
   * Read for window-play support and passed to the auth, recommend, related and full-episode jobs.
   */
  private PlayerConfig2 playerConfig;
  /**
   * Both flags stay false when the constructor gets null params.
   */
  private boolean mIsDetailEpisode = false;
  private boolean mIsHomeAd = false;
  
  public PlaylistLoader(LoaderContext loaderContext, IVideo video, PlayerConfig2 playerConfig, PlayParams params)
  {
    super(loaderContext, video);
    this.playerConfig = playerConfig;
    if (params != null)
    {
      // With null params both flags keep their false defaults, so the single-playlist branch below
      // can still be taken when the jump kind is not DETAILS.
      this.mIsDetailEpisode = params.isDetailEpisode;
      this.mIsHomeAd = params.isHomeAd;
    }
  }
  
  @Override
  public String getLogTag()
  {
    return "Player/Lib/Data/PlaylistLoader@";
  }
  
  @Override
  protected void onOverTime()
  {
    IVideo video = getVideo2();
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad mIsDetailEpisode:" + this.mIsDetailEpisode + ", mIsHomeAd:" + this.mIsHomeAd + ", JumpKind " + DataUtils.getJumpKind(video.getAlbum()) + ", playlistSource:" + video.getPlaylistSource() + ".video.getFeatureTvqid()=" + video.getFeatureTvqid());
    }
    // The branches are checked in order and the first match wins. For example, with source 4 and a
    // non-empty feature tvqid, window-play support leads to sourceOnload(true) and its absence
    // leads to trailerOnLoad; the flags and jump kind are never looked at.
    if ((video.getPlaylistSource() == 4) && (!StringUtils.isEmpty(video.getFeatureTvqid())))
    {
      if (this.playerConfig.isSupportWindowPlay())
      {
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad isSupportWindowPlay into sourceOnload ");
        }
        sourceOnload(true);
      }
      else
      {
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad is not SupportWindowPlay into trailerOnLoad ");
        }
        trailerOnLoad();
      }
    }
    else if ((video.getPlaylistSource() == 5) && (!StringUtils.isEmpty(video.getFeatureTvqid())))
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad relatedOnLoad ");
      }
      relatedOnLoad();
    }
    else if ((!this.mIsDetailEpisode) && (!this.mIsHomeAd) && (DataUtils.getJumpKind(video.getAlbum()) != DataUtils.JumpKind.DETAILS))
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad singleOnload ");
      }
      singleOnload();
    }
    else if (video.getKind() == IVideo.VideoKind.VIDEO_SINGLE)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad single emptyLoad ");
      }
      emptyLoad();
    }
    else if (video.isSourceType())
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad source sourceOnload ");
      }
      sourceOnload(false);
    }
    else
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "onFullLoad seriesOnload ");
      }
      seriesOnload();
    }
  }
  
  /**
   * Fetches related episodes keyed by the feature tvqid and feature channel id, with the final
   * argument true; seriesOnload uses the album's own ids and false.
   */
  private void relatedOnLoad()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "relatedOnLoad");
    }
    startLoad(new FetchEpisodeRelatedJob(getVideo2(), getPlaylistProxy(), this.playerConfig, getVideo2().getFeatureTvqid(), getVideo2().getFeatureChnid(), true));
  }
  
  /**
   * When the trailer list is already present, an empty job with no proxy runs; otherwise
   * FetchTrailerJob fetches by the feature tvqid, with no listener.
   */
  private void trailerOnLoad()
  {
    List<IVideo> trailerList = getVideo2().getSourceTrailerList();
    // In the non-empty case it stays empty and is used only in the debug log.
    String tvqid = "";
    BaseJob job;
    if (ListUtils.isEmpty(trailerList))
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "trailerOnLoad,getSourceTrailerList empty,FetchTrailerJob");
      }
      tvqid = getVideo2().getFeatureTvqid();
      job = new FetchTrailerJob(getVideo2(), getPlaylistProxy(), tvqid, null);
    }
    else
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "trailerOnLoad,getSourceTrailerList not empty.EmptyJob");
      }
      job = new EmptyJob(getVideo2(), null);
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "trailerOnLoad list:" + (trailerList != null ? Integer.valueOf(trailerList.size()) : null) + ", tvqpid:" + tvqid);
    }
    startLoad(job);
  }
  
  /**
   * Resets the provider's playlist with setPlaylist(null, 3) and then completes through an empty
   * job on the playlist proxy.
   */
  private void emptyLoad()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "emptyLoad");
    }
    getVideo2().getProvider().setPlaylist(null, 3);
    startLoad(new EmptyJob(getVideo2(), getPlaylistProxy()));
  }
  
  /**
   * Loads a playlist from TV recommendations in one job with no follow-up.
   */
  private void singleOnload()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "singleOnload onFullLoad,FetchPlaylistFromTvRecommend");
    }
    startLoad(new FetchPlaylistFromTvRecommendJob(getVideo2(), getPlaylistProxy(), this.playerConfig));
  }
  
  /**
   * Episodes count as complete when isEpisodeFilled is true and the max order equals the number of
   * episode videos. For example, with max order 12 and 12 videos, every fetch is replaced by an
   * empty job; with max order 12 and 8 videos, the auth and fetch jobs run. isTrailer only chooses
   * the tvid used for the trailer fetch in the variety/talk-show branch.
   */
  private void sourceOnload(boolean isTrailer)
  {
    // Both outcomes call sourceOnLoadGetEpisode, so a failed trailer fetch does not stop the
    // episode fetches.
    TrailerProvider.FetchTrailerListener callback = new TrailerProvider.FetchTrailerListener()
    {
      @Override
      public void onSuccess(List<Album> list)
      {
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "sourceOnload:onSuccess");
        }
        PlaylistLoader.this.sourceOnLoadGetEpisode();
      }
      
      @Override
      public void onFailed(ApiException e)
      {
        // The HTTP code is read only for the debug log.
        int httpCode = e.getHttpCode();
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "sourceOnload:onFailed,httpcode=" + httpCode);
        }
        PlaylistLoader.this.sourceOnLoadGetEpisode();
      }
    };
    int channelId = getVideo2().getChannelId();
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "sourceOnload:ChannelId=" + channelId + ",isTrailer=" + isTrailer);
    }
    int size = getVideo2().getEpisodeVideos().size();
    if (DataUtils.isVarietyAndTalkShowChannel(channelId))
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "isVarietyAndTalkShowChannel sourceOnload size:" + size + ",maxOrder=" + getVideo2().getEpisodeMaxOrder() + ",isEpisodeFilled()=" + getVideo2().isEpisodeFilled());
      }
      BaseJob authJob;
      FetchTrailerJob trailerJob;
      if ((getVideo2().isEpisodeFilled()) && (getVideo2().getEpisodeMaxOrder() == size))
      {
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "isVarietyAndTalkShowChannel sourceOnload:into empty job");
        }
        authJob = new EmptyJob(getVideo2(), null);
        // When episodes are complete, the trailer job uses the playlist proxy and its own default
        // key, but keeps the listener so the episode chain still follows.
        trailerJob = new FetchTrailerJob(getVideo2(), getPlaylistProxy(), callback);
      }
      else
      {
        authJob = new FetchAuthVipVideoJob(getVideo2(), null, this.playerConfig);
        String tvid;
        // The feature tvqid is used for trailer-source calls, and the video's own tvid otherwise.
        if (isTrailer) {
          tvid = getVideo2().getFeatureTvqid();
        } else {
          tvid = getVideo2().getTvId();
        }
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "isVarietyAndTalkShowChannel sourceOnload:into FetchAuthVipVideoJob,tvid=" + tvid);
        }
        // This trailer job gets a null proxy, unlike the complete-episodes case above.
        trailerJob = new FetchTrailerJob(getVideo2(), null, tvid, callback);
      }
      // The callback on the trailer job starts the episode chain later, so nothing is linked after
      // it here.
      authJob.setNextJobs(new BaseJob[] { trailerJob });
      startLoad(authJob);
    }
    else
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "not isVarietyAndTalkShowChannel sourceOnload size:" + size + ",maxOrder=" + getVideo2().getEpisodeMaxOrder() + ",isEpisodeFilled()=" + getVideo2().isEpisodeFilled());
      }
      BaseJob authJob;
      BaseJob currentEpisodeJob;
      BaseJob detailEpisodeJob;
      // Same completeness test as the variety branch, but here the episode jobs are chained
      // directly instead of through a trailer callback.
      if ((getVideo2().isEpisodeFilled()) && (getVideo2().getEpisodeMaxOrder() == size))
      {
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "not isVarietyAndTalkShowChannel sourceOnload:into empty job");
        }
        authJob = new EmptyJob(getVideo2(), null);
        currentEpisodeJob = new EmptyJob(getVideo2(), null);
        detailEpisodeJob = new EmptyJob(getVideo2(), null);
      }
      else
      {
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Lib/Data/PlaylistLoader@", "not isVarietyAndTalkShowChannel:into FetchAuthVipVideoJob");
        }
        authJob = new FetchAuthVipVideoJob(getVideo2(), null, this.playerConfig);
        currentEpisodeJob = new FetchCurrentEpisodeForSource(getVideo2(), getPlaylistProxy());
        detailEpisodeJob = new FetchDetailEpisodeForSource(getVideo2(), getPlaylistProxy());
      }
      authJob.setNextJobs(new BaseJob[] { currentEpisodeJob });
      currentEpisodeJob.setNextJobs(new BaseJob[] { detailEpisodeJob });
      startLoad(authJob);
    }
  }
  
  /**
   * Called from both callback methods; it starts a new two-job chain, current episode then detail
   * episode, on the playlist proxy. The trailer list is only logged.
   */
  private void sourceOnLoadGetEpisode()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "sourceOnLoadGetEpisode");
    }
    IVideo video = getVideo2();
    if (video.getSourceTrailerList() != null)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", " sourceOnLoadGetEpisode trailerList size:" + video.getSourceTrailerList().size());
      }
    }
    else if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", " sourceOnLoadGetEpisode trailerList is null");
    }
    FetchCurrentEpisodeForSource currentEpisodeJob = new FetchCurrentEpisodeForSource(video, getPlaylistProxy());
    currentEpisodeJob.setNextJobs(new BaseJob[] { new FetchDetailEpisodeForSource(video, getPlaylistProxy()) });
    startLoad(currentEpisodeJob);
  }
  
  private void seriesOnload()
  {
    // The playlist is reset before the ready check below, so that check sees the provider's state
    // after this call.
    getVideo2().getProvider().setPlaylist(null, 3);
    BaseJob authJob;
    BaseJob cacheJob;
    BaseJob fullEpisodeJob;
    // When episodes are already filled, the auth, cache and full-episode steps become empty jobs;
    // the cache and full-episode empty jobs still carry the full-episode proxy.
    if (getVideo2().isEpisodeFilled())
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "seriesOnload:into isEpisodeFilled");
      }
      authJob = new EmptyJob(getVideo2(), null);
      cacheJob = new EmptyJob(getVideo2(), getFullEpisodeProxy());
      fullEpisodeJob = new EmptyJob(getVideo2(), getFullEpisodeProxy());
    }
    else
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "seriesOnload:into not isEpisodeFilled");
      }
      authJob = new FetchAuthVipVideoJob(getVideo2(), null, this.playerConfig);
      cacheJob = new FetchEpisodeFromCacheJob(getVideo2(), getFullEpisodeProxy());
      // The window-play setting from playerConfig is passed to the full-episode fetch.
      fullEpisodeJob = new FetchFullEpisodeJob(getVideo2(), getFullEpisodeProxy(), this.playerConfig.isSupportWindowPlay());
    }
    BaseJob playlistJob;
    if (getVideo2().getProvider().isPlaylistReady())
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "seriesOnload:into playlistJob EmptyJob");
      }
      playlistJob = new EmptyJob(getVideo2(), getPlaylistProxy());
    }
    else
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "seriesOnload into playlistJob FetchPlaylistFromEpisode");
      }
      playlistJob = new FetchPlaylistFromEpisodeJob(getVideo2(), getPlaylistProxy());
    }
    int channelId = getVideo2().getChannelId();
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/PlaylistLoader@", "seriesOnload chnid:" + channelId);
    }
    BaseJob relatedJob;
    // Related episodes are fetched only for channel id 2; every other channel gets an empty last
    // job.
    if (channelId == 2)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "seriesOnload into relatedJob FetchEpisodeRelatedJob");
      }
      // Keyed by the album's tvQid and chnId, with final argument false and no proxy, unlike
      // relatedOnLoad.
      relatedJob = new FetchEpisodeRelatedJob(getVideo2(), null, this.playerConfig, getVideo2().getAlbum().tvQid, String.valueOf(getVideo2().getAlbum().chnId), false);
    }
    else
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Lib/Data/PlaylistLoader@", "seriesOnload into relatedJob EmptyJob");
      }
      relatedJob = new EmptyJob(getVideo2(), null);
    }
    // auth -> cache -> full episode -> playlist -> related
    authJob.setNextJobs(new BaseJob[] { cacheJob });
    cacheJob.setNextJobs(new BaseJob[] { fullEpisodeJob });
    fullEpisodeJob.setNextJobs(new BaseJob[] { playlistJob });
    playlistJob.setNextJobs(new BaseJob[] { relatedJob });
    startLoad(authJob);
  }
}
