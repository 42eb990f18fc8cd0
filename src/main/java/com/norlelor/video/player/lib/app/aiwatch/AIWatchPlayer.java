/*
 * Drives playback for a stream of programs chosen by the AI data service, on top of BasePlayer.
 * The constructor reads settings from playBundle, sets the session id and tags in
 * AIWatchDataManager, and starts the position checker. It then registers the listeners below on an
 * AIProgramDispatcher and calls loadVideo. dataListener hands each ready video to the player, and
 * playerListener reacts to player states by updating the view and adding position check points.
 * programChangeListener handles moving up or down between programs. Short plays are kept in
 * lastPlayTimes, and a D-pad down after enough of them pauses playback and asks for the favor tag
 * page; isProgramChanging blocks this during a switch.
 */
package com.norlelor.video.player.lib.app.aiwatch;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.report.LogRecord;
import com.norlelor.report.msghandler.MsgHanderEnum;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.util.DebugLog2;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.util.monitor.PerfTracker;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.event.SpecialEvent;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventImpl;
import com.norlelor.video.lib.share.sdk.player.OnAIProgramChangeListener;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.lib.share.sdk.player.callback.PreloadCallback;
import com.norlelor.video.lib.share.sdk.player.constants.IPlayOverlayConstants;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import com.norlelor.video.lib.share.sdk.player.params.GalaAIWatchPreloaderParams;
import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;
import com.norlelor.video.lib.share.sdk.player.ui.EventHandler;
import com.norlelor.video.lib.share.sdk.player.ui.ITagChooseListener;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.app.baseplayer.BaseCallBackEventDispatcher;
import com.norlelor.video.player.lib.app.baseplayer.BasePlayer;
import com.norlelor.video.player.lib.app.common.LoadingInfo;
import com.norlelor.video.player.lib.app.common.PlayerStatusRecorder;
import com.norlelor.video.player.lib.data.provider.AIWatch.AIWatchDataManager;
import com.norlelor.video.player.lib.error.WrappedSdkError;
import com.norlelor.video.player.lib.utils.ControllerUtils;
import com.norlelor.video.player.lib.utils.DrmRootCheckHelper;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.SysUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AIWatchPlayer
  extends BasePlayer
{
  /**
   * Static, so every instance shares the value last read by a constructor (bundle default 10). The
   * favor tag page needs favorTagSkipCount - 1 short plays in lastPlayTimes; with 10 that is 9.
   */
  private static int favorTagSkipCount;
  /**
   * Set at the start of onProgramSwitched and cleared near the end of onProgramChanged; while set,
   * shouldShowFavorTagPage always returns false.
   */
  private boolean isProgramChanging;
  private final String logTag = "Player/AIWatchPlayer@" + Integer.toHexString(hashCode());
  /**
   * Play times in seconds, each under 5, from recent downward skips. recordPlayTime clears it on
   * any play of 5 seconds or more and trims it to favorTagSkipCount - 1 entries. It is also
   * cleared on moving to the previous program and when the tag page is requested.
   */
  private Queue<Integer> lastPlayTimes = new LinkedList();
  /**
   * Percent of the play length at which the jump-to-feature tip fires. The bundle default -1 and
   * the value 100 both turn the tip off in onStarted.
   */
  private int jumpFeaturePercent = -1;
  /**
   * Only event 101002 acts: a pause action pauses a playing player, and a play action starts a
   * paused one. Every path returns 0.
   */
  private EventHandler overlayEventListener = new EventHandler() {

    @Override
    public int handleEvent(int eventCode, int i, Object data) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(AIWatchPlayer.this.logTag, "mOnEventListener---->" + eventCode);
      }
      switch (eventCode) {
      default :
        return 0;
      case 101002 :
        // Compares the data object by reference with the two action constants; any other data does
        // nothing.
        if (data == IPlayOverlayConstants.ControllMediaAction.ACTION_PAUSE) {
          if (LogUtils.mIsDebug) {
            LogUtils.d(AIWatchPlayer.this.logTag, ">> state onPaused(" + AIWatchPlayer.this.player + ")");
          }
          if (AIWatchPlayer.this.player.isPlaying())
            AIWatchPlayer.this.player.pause();
        } else if (data == IPlayOverlayConstants.ControllMediaAction.ACTION_PLAY) {
          if (LogUtils.mIsDebug) {
            LogUtils.d(AIWatchPlayer.this.logTag, ">> state startplay(" + AIWatchPlayer.this.player + ")");
          }
          if (AIWatchPlayer.this.player.isPaused())
            AIWatchPlayer.this.player.start();
        }
        break;
      }
      return 0;
    }
  };
  private PositionChecker<Integer> positionChecker;
  private PositionChecker.PositionCallback<Integer> preloadCheckPoint;
  /**
   * Handles the result of the favor tag page. Cancel resumes playback. Otherwise the tags are
   * stored; an empty selection just resumes, and a non-empty one discards the current list and
   * restarts loading from scratch.
   */
  private ITagChooseListener tagChooseListener = new ITagChooseListener() {

    @Override
    public void onTagChosen(boolean cancel, ITagChooseListener.TagChooseType tagChooseType, String selectedTags) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> iTagChooseListener.onFinished, isCancel=" + cancel + ", tagChooseType=" + tagChooseType + ", selectedTags=" + selectedTags);
      if (!cancel) {
        AIWatchDataManager.getInstance().setSelectedTags(selectedTags);
        if (StringParser.allEmpty(selectedTags)) {
          AIWatchPlayer.this.player.start();
        } else {
          // Clears the list, errors and the overlay's current, next and previous videos so nothing
          // from the old list stays on screen while the new one loads.
          AIWatchDataManager.getInstance().clearList();
          AIWatchPlayer.this.errorHandler.clearError();
          AIWatchPlayer.this.playerView.reset();
          AIWatchPlayer.this.playerView.hideAll();
          AIWatchPlayer.this.playerView.setNextVideo((IVideo) null);
          AIWatchPlayer.this.playerView.setPreviousVideo(null);
          AIWatchPlayer.this.playerView.setVideo((IVideo) null);

          // Reinstalls before loadVideo so the reload feeds a fresh player, with the event router
          // operation applied again by the override below.
          AIWatchPlayer.this.reInstallPlayer();
          AIWatchPlayer.this.loadVideo(AIWatchPlayer.this.dataListener, new ExtraParams.Builder().put(0, Boolean.valueOf(true)).build());
        }
      } else {
        AIWatchPlayer.this.player.start();
      }
    }
  };
  private PositionChecker.PositionCallback<Integer> jumpFeatureCheckPoint;

  /**
   * onProgramSwitched runs when a switch starts and moves the provider; onProgramChanged runs when
   * it ends and reloads. isProgramChanging spans the two calls.
   */
  private final OnAIProgramChangeListener programChangeListener = new OnAIProgramChangeListener() {

    @Override
    public void onProgramSwitched(OnAIProgramChangeListener.Direction direction, OnAIProgramChangeListener.Type type) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(AIWatchPlayer.this.logTag, ">> OnAIProgramChangeStart, direction:" + direction + ", type=" + type);
      }
      AIWatchPlayer.this.isProgramChanging = true;
      // Stops position checks so preload or jump check points set for the old program do not fire
      // during the switch.
      AIWatchPlayer.this.positionChecker.stop();
      // Stays 0 for a DOWN dislike, since the provider is not moved then; onProgramChanged instead
      // clears the list from the current item and reloads.
      int moveType = 0;
      if (direction == OnAIProgramChangeListener.Direction.DOWN) {
        if (type != OnAIProgramChangeListener.Type.DIS_LIKE)
          moveType = AIWatchPlayer.this.videoProvider.moveToNext();
        // getVideo() here is read after moveToNext has already run for non-dislike moves.
        if (AIWatchPlayer.this.getPlayerMode()) {
          // AUTO_PLAY_NEXT saves nothing here; onCompleted has already recorded the full length
          // and saved a track for that case.
          if (type != OnAIProgramChangeListener.Type.AUTO_PLAY_NEXT)
            if (type == OnAIProgramChangeListener.Type.DIS_LIKE) {
              // A dislike saves a track with the extra value 32 and is not added to lastPlayTimes,
              // so dislikes never count toward the favor tag threshold.
              UserTrackCache.saveUserTrack(
                AIWatchPlayer.this.context,
                AIWatchPlayer.this.getVideo().getTvId(),
                Integer.valueOf(AIWatchPlayer.this.getCurrentPositionSeconds()),
                Long.valueOf(SysUtils.getServerTimeMillis()),
                Integer.valueOf(32));
            } else {
              // Other downward moves record the current second: a skip at 3 s appends 3 to the
              // queue, and one at 7 s clears it.
              int currentSeconds = AIWatchPlayer.this.getCurrentPositionSeconds();
              AIWatchPlayer.this.recordPlayTime(Integer.valueOf(currentSeconds));
              UserTrackCache.saveUserTrack(AIWatchPlayer.this.context, AIWatchPlayer.this.getVideo().getTvId(), Integer.valueOf(currentSeconds), Long.valueOf(SysUtils.getServerTimeMillis()));
            }
        }
      } else {
        // Moving up ends any skip streak, so the queue is emptied.
        moveType = AIWatchPlayer.this.videoProvider.moveToPrevious();
        AIWatchPlayer.this.lastPlayTimes.clear();
      }
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "OnAIProgramChangeStart, moveType:" + moveType);
      // A move type of -1 leaves the player running; any other value pauses it until
      // onProgramChanged reloads.
      if (moveType != -1) {
        if (LogUtils.mIsDebug)
          LogUtils.d(AIWatchPlayer.this.logTag, "OnAIProgramChangeStart, direction:" + direction + ", type:" + type + ", video:" + AIWatchPlayer.this.getVideo());
        AIWatchPlayer.this.player.pause();
      }
    }

    @Override
    public void onProgramChanged(OnAIProgramChangeListener.Direction direction, OnAIProgramChangeListener.Type type) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> OnAIProgramChangeEnd, direction:" + direction + ", type:" + type);
      AIWatchPlayer.this.errorHandler.clearError();
      AIWatchPlayer.this.playerView.reset();
      AIWatchPlayer.this.playerView.hideAll();
      // A dislike drops the list from the current item onward and loads a new list with the same
      // extra params as a fresh user tag selection.
      if (type == OnAIProgramChangeListener.Type.DIS_LIKE) {
        AIWatchDataManager.getInstance().clearListFromCurrent();
        AIWatchPlayer.this.playerView.setNextVideo((IVideo) null);
        AIWatchPlayer.this.reInstallPlayer();
        AIWatchPlayer.this.loadVideo(AIWatchPlayer.this.dataListener, new ExtraParams.Builder().put(0, Boolean.valueOf(true)).build());
      } else {
        // For other moves the provider already points at the target video, so loading info,
        // overlay and data manager are switched to it before the player is reinstalled and the
        // provider is restarted.
        IVideo video = AIWatchPlayer.this.getVideo();
        LoadingInfo info = ControllerUtils.createLoadingInfoFromVideo(video);
        AIWatchPlayer.this.showLoading(info);
        AIWatchPlayer.this.errorHandler.setLoading(true);
        AIWatchPlayer.this.setOverlayVideo(video);
        AIWatchPlayer.this.playerView.setAlbumId(info.getAlbumId());
        AIWatchPlayer.this.playerDataManager.switchVideo(video);

        AIWatchPlayer.this.reInstallPlayer();
        AIWatchPlayer.this.videoProvider.startLoad();
      }
      // Cleared only after the reload has been issued, so a D-pad down during the switch cannot
      // open the tag page.
      AIWatchPlayer.this.isProgramChanging = false;
      AIWatchPlayer.this.playerDataManager.onProgramChanged(direction, type);
    }
  };
  /**
   * Player state callbacks; they update the view, the error controller and playerStateListener,
   * and add position check points once playback starts.
   */
  private final IMediaPlayer.PlayerEventListener playerListener = new IMediaPlayer.PlayerEventListener() {
    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state onPreparing(" + player + ")");
      AIWatchPlayer.this.playerStateListener.onPreparing((IVideo)video);
      // Player info is read only when the player is non-null; the same guard appears in onPrepared
      // and onError.
      if (player != null)
        NumberUtils.updateConfig(AIWatchPlayer.this.userInfo, player.getPlayerInfo());
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state onPrepared(" + player + ")");
      AIWatchPlayer.this.errorHandler.getController().markPrepared();
      AIWatchPlayer.this.playerStateListener.onPrepared();
      AIWatchPlayer.this.setOverlayVideo((IVideo)video);
      if (player != null)
        NumberUtils.updateConfig(AIWatchPlayer.this.userInfo, player.getPlayerInfo());
      PlayerSdkManager.getInstance().invokeVipType(player, AIWatchPlayer.this.getVideo());
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, int adType, boolean start) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state " + adType + "onAdStart(" + player + ", " + start + ")");
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video, int adType) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state adType" + adType + "onAdEnd(" + player + ")");
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean start) {

      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state onStarted(" + player + ", isFirstStart:" + start);
      AIWatchPlayer.this.sdkEventBus.handle(
        new SpecialEventImpl(
          SpecialEventConstants.EventType.VIDEO_STARTED));
      // Marks the error controller finished once playback starts, as onCompleted, onStopping and
      // onError also do.
      AIWatchPlayer.this.errorHandler.getController().setFinished(true);

      // Passes the inverse of the first-start flag to showPlaying.
      AIWatchPlayer.this.playerView.showPlaying(!start);
      AIWatchPlayer.this.playerStateListener.onStarted();
      // Only videos of at least 30000 ms get the preload check point, at 30% of the length. For
      // example, 600000 ms gives a check point at 180000, compared against getCurrentPosition.
      if (video.getPlayLength() >= 30000L) {
        AIWatchPlayer.this.positionChecker.addCheckPoint(Integer.valueOf((int)((double)video.getPlayLength() * 0.3D)), PositionChecker.CheckType.ONCE, AIWatchPlayer.this.preloadCheckPoint);
        AIWatchPlayer.this.positionChecker.start();
      }
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "<< onStarted");
      // The jump tip needs the video to carry an "aiwatch_feature_movie" value, a first start, and
      // a percent other than -1 or 100.
      EPGData epgData = (EPGData)((IVideo)video).getValue("aiwatch_feature_movie");
      if ((null != epgData) && (start) && (AIWatchPlayer.this.jumpFeaturePercent != -1) && (AIWatchPlayer.this.jumpFeaturePercent != 100)) {
        // The play length times the percent over 100, minus the current position, clamped at 0.
        // For example, 5400000 ms at 10% is 540000; at position 60000 this gives 480000.
        int jumptime = (int)(video.getPlayLength() * AIWatchPlayer.this.jumpFeaturePercent / 100L) - AIWatchPlayer.this.getCurrentPosition();
        if (jumptime < 0) {
          jumptime = 0;
        }
        if (LogUtils.mIsDebug)
          LogUtils.d(AIWatchPlayer.this.logTag, "<< jump feature time" + jumptime + "/N-->" + AIWatchPlayer.this.jumpFeaturePercent);
        AIWatchPlayer.this.positionChecker.addCheckPoint(Integer.valueOf(jumptime), PositionChecker.CheckType.ONCE, AIWatchPlayer.this.jumpFeatureCheckPoint);
        AIWatchPlayer.this.positionChecker.start();
      }
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state onPaused(" + player + ")");
      AIWatchPlayer.this.playerView.showPaused();
      AIWatchPlayer.this.playerStateListener.onPaused();
    }

    @Override
    public void onSleeped(IMediaPlayer player, IMedia video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state onSleeped()");
    }

    @Override
    public void onWakeuped(IMediaPlayer player, IMedia video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state onWakeuped()");
      // After wakeup a paused player is started again.
      if (player.isPaused())
        player.start();
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
      DebugLog2.debug(AIWatchPlayer.this.logTag, ">> state onCompleted(" + player + ", " + video + ")");
      // Uses the full length as the played time, e.g. 125400 ms gives 125 s. Being 5 or more, this
      // clears lastPlayTimes.
      int playedSeconds = (int)(video.getPlayLength() / 1000L);
      AIWatchPlayer.this.recordPlayTime(Integer.valueOf(playedSeconds));
      UserTrackCache.saveUserTrack(AIWatchPlayer.this.context, video.getTvId(), Integer.valueOf(playedSeconds), Long.valueOf(SysUtils.getServerTimeMillis()));

      AIWatchPlayer.this.playerView.setPlaybackActive(false);
      AIWatchPlayer.this.hideBuffering();
      AIWatchPlayer.this.playerView.showCompleted();

      AIWatchPlayer.this.errorHandler.getController().setFinished(true);
      AIWatchPlayer.this.playerStateListener.onCompleted();
      PlayerSdkManager.getInstance().onPlaybackCompleted();
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
      DebugLog2.debug(AIWatchPlayer.this.logTag, ">>  state onStopping(" + player + ") mDealedPlaybackEnd=");
      AIWatchPlayer.this.playerView.setPlaybackActive(false);

      AIWatchPlayer.this.errorHandler.getController().setFinished(true);
      AIWatchPlayer.this.hideBuffering();
      AIWatchPlayer.this.playerView.showStopped();
      AIWatchPlayer.this.playerStateListener.onStopping();
      AIWatchPlayer.this.playerStateListener.onStopped();
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "<<  state onStopping");
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
      DebugLog2.debug(AIWatchPlayer.this.logTag, ">> state onStopped(" + player);
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "<<  state onStopped");
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> state onError(player:" + player + ", error:" + error + ", video:" + video + ")");

      // res is never changed, so onError always returns false after showing the error and hiding
      // buffering.
      boolean res = false;
      if (player != null)
        NumberUtils.updateConfig(AIWatchPlayer.this.userInfo, player.getPlayerInfo());
      AIWatchPlayer.this.playerView.showError();
      AIWatchPlayer.this.hideBuffering();
      AIWatchPlayer.this.errorHandler.getController().setFinished(true);

      return res;
    }
  };
  /**
   * Receives load results from the video provider. Only onHistoryReady and onException do more
   * than log.
   */
  private final IVideoProvider.DataListener dataListener = new IVideoProvider.DataListener() {
    private void checkDrm(PlayerConfig2 config) {
      // A null config counts as DRM disabled for the root check.
      boolean drmEnabled = config != null && config.isDrmEnabled();
      DrmRootCheckHelper.checkRoot(AIWatchPlayer.this.context, drmEnabled);
    }

    @Override
    public void onBasicInfoReady(IVideo video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "mDataListener.onBasicInfoReady(" + video.getAlbum() + ")");
    }

    @Override
    public void onEpisodeReady(IVideo video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "mDataListener.onEpisodeReady(" + NumberUtils.describe(video) + ")");
    }

    @Override
    public void onFullEpisodeReady(IVideo video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "mDataListener.onFullEpisodeReady(" + NumberUtils.describe(video) + ")");
    }

    @Override
    public void onHistoryReady(IVideo video) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, ">> mDataListener.onHistoryReady(" + NumberUtils.describe(video) + ")");
      // Steps in order: show loading, reset playing and VIP info in PlayerSdkManager, enable AI
      // watch mode, set the source type and run the DRM root check. Then it sets the data source
      // and play params, calls prepareAsync and calls start.
      AIWatchPlayer.this.showLoading(ControllerUtils.createLoadingInfoFromVideo(video));
      PlayerSdkManager.getInstance().clearPlayingInfo();
      PlayerSdkManager.getInstance().clearVipInfo();
      PlayerSdkManager.getInstance().setAIWatchMode(true);
      PlayerSdkManager.getInstance().setSourceType(AIWatchPlayer.this.getSourceType());
      checkDrm(AIWatchPlayer.this.userInfo);
      IVideo currentVideo = (IVideo)AIWatchPlayer.this.player.getDataSource();
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "mDataListener.onHistoryReady() player.current=" + NumberUtils.describe(currentVideo) + "provider.current=" + NumberUtils.describe(AIWatchPlayer.this.getVideo()));
      PerfTracker.getInstance().mark(".onHistoryReady(current)");
      AIWatchPlayer.this.player.setDataSource(video);
      AIWatchPlayer.this.playerDataManager.setPlayParams(AIWatchPlayer.this.playParams);
      AIWatchPlayer.this.player.prepareAsync();
      AIWatchPlayer.this.player.start();
    }

    @Override
    public void onVideoChanged(IVideo video) {
    }

    @Override
    public void onException(int code, IVideo video, SdkException exception) {
      if (LogUtils.mIsDebug)
        LogUtils.d(AIWatchPlayer.this.logTag, "mDataListener.onException(" + code + ", " + NumberUtils.describe(video) + ", " + exception + ")");
      // Only code 3 stops the video with a wrapped error; other codes are just logged.
      if (code == 3)
        AIWatchPlayer.this.stopVideoForDataError(video, new WrappedSdkError(exception));
    }

    @Override
    public void onVideoEvent(int code, IVideo video) {
    }
  };
  /**
   * Setup order matters. initPlayerMonitor runs before any load so positionChecker and its
   * callbacks exist when onStarted or a switch use them. updateAuthorization2 sets tags and
   * session id before loadVideo and before the session id is passed to the view.
   */
  public AIWatchPlayer(PreloadParams preloadParams)
  {
    super(preloadParams);

    DebugLog2.debug(this.logTag, "AIWatchPlayer.<init>: params=" + preloadParams);
    LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.START);

    long t0 = PerfTracker.getInstance().begin("AIWatchPlayer.<init>");
    // Bundle values: skip threshold (default 10) and jump percent (default -1, off).
    favorTagSkipCount = this.playBundle.getInt("ai_watch_skip_n_before_show_user_favor_tag_page", 10);
    this.jumpFeaturePercent = this.playBundle.getInt("ai_watch_jump_feature_n_percent_value", -1);
    if (LogUtils.mIsDebug)
      LogUtils.d(this.logTag, "AIWatchPlayer.<init>:jumpPercentN = " + this.jumpFeaturePercent);

    initPlayerMonitor();
    setPlayerLevel(1);

    updateAuthorization2();

    initEventDispatcher(new AIProgramDispatcher());
    // A manual tag selection from the bundle loads with the same extra params used after the tag
    // page; otherwise no extra params are passed.
    if (initPlayerSession()) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(this.logTag, "isTagsFromUserManuallySelect");
      }
      loadVideo(this.dataListener, new ExtraParams.Builder().put(0, Boolean.valueOf(true)).build());
    } else {
      loadVideo(this.dataListener, null);
    }
    showLoading(ControllerUtils.createLoadingInfoFromBundle(this.playBundle));
    this.playerDataManager.sendInitPingback();

    Bundle bundle = new Bundle();
    bundle.putString("sessionId", AIWatchDataManager.getInstance().getSessionId());
    this.playerView.setExtras(bundle);
    initParameters();
    if (LogUtils.mIsDebug)
      LogUtils.d(this.logTag, "<< AIWatchPlayer.<init>");
    PerfTracker.getInstance().end("AIWatchPlayer.<init>", t0);

    setApiParameters();

    initPlayerEventRouter();
  }

  /**
   * True only when the selection source equals "source_user_select" and allEmpty reports the
   * selection string as not empty.
   */
  private boolean initPlayerSession()
  {
    return ("source_user_select".equals(this.playBundle.getString("ai_watch_user_favor_tag_selection_source"))) && (!StringParser.allEmpty(this.playBundle.getString("ai_watch_user_favor_tag_selection"))); } 
  /**
   * The argument must be an AIProgramDispatcher, or the casts below throw ClassCastException. The
   * state listener, the overlay and the program change listener are attached after the base setup.
   */
  @Override
  protected void initEventDispatcher(BaseCallBackEventDispatcher callBackEventDispatcher) { super.initEventDispatcher(callBackEventDispatcher);
    callBackEventDispatcher.addStateListener(this.playerListener);
    ((AIProgramDispatcher)callBackEventDispatcher).setOverlay((PlayerView)getVideoOverlay());
    ((AIProgramDispatcher)callBackEventDispatcher).addProgramChangeListener(this.programChangeListener);
  }

  private void initPlayerMonitor() {
    // getPosition delegates to readPosition, which returns the player's current position. The
    // checker is bound to the looper of the thread running the constructor.
    this.positionChecker = new PositionChecker<Integer>(new PositionChecker.PositionProvider() {
      @Override
      public Number getPosition() { return readPosition(); }

      public Integer readPosition() {
        return AIWatchPlayer.this.getCurrentPosition();
      }

    }
      , Looper.myLooper());

    this.positionChecker.setInterval(15000);

    // At 30% of playback a track is saved with the position divided by 1000. The returned request
    // id is passed to preloadOneSimilar. On success the overlay is refreshed through mainHandler
    // so the next and previous videos include the preloaded item; failures are ignored.
    this.preloadCheckPoint = new PositionChecker.PositionCallback<Integer>() {
      @Override
      public void onReached(PositionChecker.CheckPoint<Integer> checkPoint, Integer position) {
        String requestId = UserTrackCache.saveUserTrack(AIWatchPlayer.this.context, AIWatchPlayer.this.getVideo().getTvId(), Integer.valueOf(position.intValue() / 1000), Long.valueOf(SysUtils.getServerTimeMillis()));
        if (LogUtils.mIsDebug)
          LogUtils.d(AIWatchPlayer.this.logTag, "start to call preloadOneSimilar, position=" + position + ", checkPoint=" + checkPoint);
        AIWatchPreloader.getInstance().preloadOneSimilar(requestId, new PreloadCallback() {
          @Override
          public void onSuccess(List<EPGData> epgList) {
            AIWatchPlayer.this.mainHandler.post(new Runnable() { @Override public void run() { AIWatchPlayer.this.setOverlayVideo(AIWatchPlayer.this.getVideo()); }
            });
          }

          @Override
          public void onFailure(Exception e) {
          }
        });
      }
    };
    // Fires once at the jump time set in onStarted and sends view action 500101 with -1 and null.
    this.jumpFeatureCheckPoint = new PositionChecker.PositionCallback<Integer>() {
      @Override
      public void onReached(PositionChecker.CheckPoint<Integer> checkPoint, Integer position) {
        if (LogUtils.mIsDebug)
          LogUtils.d(AIWatchPlayer.this.logTag, "<<  mOverlay.notifyAction(IPlayerOverlay.ACTION_AIWATCH_JUMP_TO_FEATURE_TIPS, -1, null);");
        AIWatchPlayer.this.playerView.notifyAction(500101, -1, null);
      }
    };
  }

  /**
   * Reports the WATCH_AS_YOU_LIKE play scene to QosCallbacks under code 34.
   */
  private void initParameters() {
    Parameter parameter = Parameter.createInstance();
    parameter.setInt32("i_play_scene", PlayerScene.WATCH_AS_YOU_LIKE.value());
    QosCallbacks.getInstance().invokeParams(34, parameter);
  }

  private void setApiParameters() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "setOverLayOnEventListener---->");
    }
    // Routes overlay pause and play actions to overlayEventListener.
    this.playerView.setOnEventListener(this.overlayEventListener);
  }

  @Override
  public void releasePlayer()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.logTag, "releasePlayer: mIsReleasePlayer=" + (PlayerStatusRecorder.getInstance().getStatus() == PlayerStatusRecorder.Status.RELEASED));
    // Runs only while the recorder status is not RELEASED, so a repeated call does nothing. Clears
    // the session id, saves a final track when getPlayerMode allows, stops position checks, then
    // releases the base player.
    if (PlayerStatusRecorder.getInstance().getStatus() != PlayerStatusRecorder.Status.RELEASED)
    {
      if (LogUtils.mIsDebug)
        LogUtils.i(this.logTag, "start to clear sessionid");
      AIWatchDataManager.getInstance().setSessionId("");
      if (getPlayerMode()) {
        UserTrackCache.saveUserTrack(this.context, getVideo().getTvId(), Integer.valueOf(getCurrentPositionSeconds()), Long.valueOf(SysUtils.getServerTimeMillis()));
      }
      this.positionChecker.stop();
      super.releasePlayer();
    }
  }

  /**
   * When the tag page should show, playback pauses, the skip queue is reset, and an event carrying
   * tagChooseListener as param 0 goes to the SDK event bus. The key is then consumed; any other
   * key goes to the base class.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent) {
    boolean ret = false;
    if (shouldShowFavorTagPage(keyEvent))
    {
      if (LogUtils.mIsDebug)
        LogUtils.d(this.logTag, ">> dispatchKeyEvent, mPlayer.pause()");
      this.player.pause();
      this.lastPlayTimes.clear();
      SpecialEvent specialEvent = new SpecialEventImpl(SpecialEventConstants.EventType.SHOW_AI_WATCH_USER_FAVOR_TAG_PAGE);
      specialEvent.setParam(0, this.tagChooseListener);

      this.sdkEventBus.handle(specialEvent);
      ret = true;
    } else {
      ret = super.dispatchKeyEvent(keyEvent);
    }
    return ret;
  }

  private boolean shouldShowFavorTagPage(KeyEvent keyEvent) {
    boolean ret = false;
    if (LogUtils.mIsDebug)
      LogUtils.d(this.logTag, ">> shouldShowUserFavorTagSelectionPopUpWindow");
    if (!this.isProgramChanging) {
      // Android ACTION_DOWN (0) with KEYCODE_DPAD_DOWN (20) and repeat count 0, so only the first
      // press of a held key counts.
      boolean isKeyDpadDownEvent = (keyEvent.getAction() == 0) && (keyEvent.getKeyCode() == 20) && (keyEvent.getRepeatCount() == 0);
      if (isKeyDpadDownEvent) {
        if (!PlayerStatusRecorder.getInstance().isPlaying()) {
          if (LogUtils.mIsDebug)
            LogUtils.d(this.logTag, "<< shouldShowUserFavorTagSelectionPopUpWindow, not in playback state, return false");
        } else if (this.lastPlayTimes.size() >= favorTagSkipCount - 1) {
          boolean any5secs = false;
          for (Iterator<Integer> iterator = this.lastPlayTimes.iterator(); iterator.hasNext(); ) { int playTime = iterator.next().intValue();
            if (playTime >= 5) {
              any5secs = true;
              break;
            }
          }
          // If any queued time is 5 s or more, the queue is cleared and the page is not shown.
          if (any5secs) {
            this.lastPlayTimes.clear();
            if (LogUtils.mIsDebug)
              LogUtils.d(this.logTag, "<< shouldShowUserFavorTagSelectionPopUpWindow, clear and return false");
          } else {
            // The current program must also be under 5 s. With 9 short plays queued, a press at 3
            // s returns true; at 6 s it returns false and keeps the queue.
            int playTime = getCurrentPositionSeconds();
            ret = playTime < 5;
            if (LogUtils.mIsDebug)
              LogUtils.d(this.logTag, "<< shouldShowUserFavorTagSelectionPopUpWindow, return " + ret + ", playTime=" + playTime);
          }
        } else if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "<< shouldShowUserFavorTagSelectionPopUpWindow, lastNLessThan5SecsPlayTimeQueue.size() < " + (favorTagSkipCount - 1) + ", return false");
        }
      }
    }

    return ret;
  }

  /**
   * Stores the bundle's tags. The session id comes from the preloader when it has one, and the
   * preloader's copy is then set to "" so it is used only once; otherwise a new id is created.
   * Purchase and request types get defaults only when allEmpty reports them empty.
   */
  private void updateAuthorization2() {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.logTag, "initData(" + this.playBundle + ")");
    AIWatchDataManager.getInstance().setSelectedTags(this.playBundle.getString("ai_watch_user_favor_tag_selection"));
    if (StringParser.allEmpty(new String[] { AIWatchPreloader.getInstance().getSessionId() })) {
      String sessionId = ITVApiDataProvider.getInstance().createSessionId();
      if (LogUtils.mIsDebug)
        LogUtils.i(this.logTag, "start to set new sessionid:" + sessionId);
      AIWatchDataManager.getInstance().setSessionId(sessionId);
    } else {
      String sessionId = AIWatchPreloader.getInstance().getSessionId();
      if (LogUtils.mIsDebug)
        LogUtils.i(this.logTag, "start to set preloader sessionid:" + sessionId);
      AIWatchDataManager.getInstance().setSessionId(sessionId);
      AIWatchPreloader.getInstance().setSessionId("");
    }
    if (StringParser.allEmpty(new String[] { AIWatchDataManager.getInstance().getPurchaseType() })) {
      AIWatchDataManager.getInstance().setPurchaseType(GalaAIWatchPreloaderParams.PurchaseType.ALL.getValue());
    }
    if (StringParser.allEmpty(new String[] { AIWatchDataManager.getInstance().getRequestType() }))
      AIWatchDataManager.getInstance().setRequestType(GalaAIWatchPreloaderParams.RequestType.PRELOAD.getValue());
  }

  /**
   * After the base update, the overlay gets the provider's current next and previous videos; the
   * preload callback calls this again to show newly loaded items.
   */
  @Override
  protected void setOverlayVideo(IVideo video)
  {
    super.setOverlayVideo(video);
    PlayerView overlay = (PlayerView)getVideoOverlay();
    if (LogUtils.mIsDebug) LogUtils.d(this.logTag, "setOverlayVideo, next video:" + this.videoProvider.getNext());
    overlay.setNextVideo(this.videoProvider.getNext());
    if (LogUtils.mIsDebug) LogUtils.d(this.logTag, "setOverlayVideo, pre video:" + this.videoProvider.getPrevious());
    overlay.setPreviousVideo(this.videoProvider.getPrevious());
  }

  @Override
  protected void reInstallPlayer() {
    super.reInstallPlayer();
    // Re-applies the event router operation to whatever this.player holds after the base
    // reinstall.
    initPlayerEventRouter();
  }

  private void initPlayerEventRouter() {
    Parameter parameter = Parameter.createInstance();
    parameter.setBoolean("b_need_autodown_bitstream", true);
    // Invokes player operation 36 with "b_need_autodown_bitstream" set to true.
    this.player.invokeOperation(36, parameter);
  }

  private boolean getPlayerMode() {
    // True when a current video exists and playback is not stopped. It guards the track saves that
    // dereference getVideo().
    return (getVideo() != null) && (!PlayerStatusRecorder.getInstance().isStopped()); } 
  /**
   * A play of 5 s or more ends the streak and clears the queue. Shorter plays are appended, and
   * the oldest is dropped once the size exceeds favorTagSkipCount - 1. With 10, a tenth short play
   * pushes out the first, keeping 9.
   */
  private void recordPlayTime(Integer playTime) {
    if (playTime.intValue() >= 5)
      this.lastPlayTimes.clear();
    else {
      this.lastPlayTimes.offer(playTime);
      while (this.lastPlayTimes.size() > favorTagSkipCount - 1)
        this.lastPlayTimes.poll();
    }
  }
}
