/*
 * Drives the AI-watch playback screen: player state, progress, seek, bitstream, ad, tip and error
 * calls are passed to the media controller container, while up/down keys, playback completion and
 * a dislike menu choice run a program-switch animation. Previous, current and next videos each
 * hold a cover bitmap that is fetched asynchronously and rotated between the three slots when a
 * switch starts. The switch listener gets onProgramSwitched when the animation starts and
 * onProgramChanged 50 ms after it ends. initOverlay must run before anything touches
 * mediaController, and the controller view is laid out lazily on the first playing, ad or progress
 * call.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.cache.CacheManager;
import com.norlelor.cache.item.KeyEventItems;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.aiwatch.AIWatchImageUtils;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchMenuView;
import com.norlelor.video.app.player.ui.overlay.contents.AIWatchAnimationContent;
import com.norlelor.video.app.player.ui.overlay.panels.PlayerErrorPanel;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.seekbar.SeekbarListener;
import com.norlelor.video.app.player.utils.AlbumTextHelper;
import com.norlelor.video.app.player.utils.ErrorPanelUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.bitstream.BitStreamHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintListener;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintType;
import com.norlelor.video.lib.share.sdk.player.OnAIProgramChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnRetryAndFinishListener;
import com.norlelor.video.lib.share.sdk.player.RetryAndFinishListener;
import com.norlelor.video.lib.share.sdk.player.SourceConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerSetting;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.hub.PlayerListenerHub;
import com.norlelor.video.lib.share.sdk.player.ui.AdStateListener;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselListener;
import com.norlelor.video.lib.share.sdk.player.ui.EventInterceptor;
import com.norlelor.video.lib.share.sdk.player.ui.OnEventListener;
import com.norlelor.video.player.lib.data.provider.PlayerHistorySource;

import java.util.List;

/**
 * The AI-watch player's overlay. It is also the source's key handling and progress follower
 * (SourceConfig, key 1003 of the player) and its listener hub (key 1009): retry and finish come
 * from its error panel.
 */
public class AIWatchPlayerOverlay extends BaseOverlay implements OnMenuTagSelectedListener, SourceConfig, PlayerListenerHub
{
  /**
   * Incoming slot for a down switch; its bitmap is cleared on every setNextVideo and filled later
   * by a delayed fetch.
   */
  private IVideo nextVideo;
  private Bitmap nextBitmap;
  /**
   * Outgoing frame of every switch animation; a switch replaces it with the incoming bitmap.
   */
  private IVideo currentVideo;
  private Bitmap currentBitmap;
  /**
   * Incoming slot for an up switch; a null previousVideo turns an up key into a toast instead of a
   * switch.
   */
  private IVideo previousVideo;
  private Bitmap previousBitmap;
  private MediaControllerContainer mediaController;
  private AIWatchAnimationContent animationContent;
  /**
   * Guards initView so the controller's updateView runs once, on whichever of showPlaying,
   * showAdPlaying, the two-argument setProgress or setMaxProgress comes first.
   */
  private boolean viewInitialized;
  private SourceType sourceType;
  private OnAIProgramChangeListener aiProgramChangeListener;
  /**
   * Starts empty and is sent with each key pingback; setSessionInfo replaces it.
   */
  private String sessionId = "";
  private final PlayerHistorySource history = new PlayerHistorySource();

  /**
   * Pending posts of these runnables are removed through handler.removeCallbacks, so a delayed
   * buffering or loading display does not appear after the state has moved on.
   */
  private final AIWatchPlayerOverlay.BufferingRunnable bufferingRunnable = new AIWatchPlayerOverlay.BufferingRunnable();
  private final AIWatchPlayerOverlay.LoadingRunnable loadingRunnable = new AIWatchPlayerOverlay.LoadingRunnable();
  /**
   * Readable names for Android key codes, used only by describeKeyEvent; codes missing from the
   * map are logged as a bracketed number.
   */
  private static final SparseArray<String> KEY_NAMES = new SparseArray<>();

  static
  {
    KEY_NAMES.put(82, "MENU");
    KEY_NAMES.put(4, "BACK");
    KEY_NAMES.put(3, "HOME");
    KEY_NAMES.put(23, "DPAD_CENTER");
    KEY_NAMES.put(21, "DPAD_LEFT");
    KEY_NAMES.put(22, "DPAD_RIGHT");
    KEY_NAMES.put(19, "DPAD_UP");
    KEY_NAMES.put(20, "DPAD_DOWN");
    KEY_NAMES.put(25, "VOLUME_DOWN");
    KEY_NAMES.put(24, "VOLUME_UP");
  }

  /**
   * playerView must be assigned before initOverlay, which reads it, and applyScreenMode needs the
   * mediaController that initOverlay sets; windowMode true means not full screen.
   */
  public AIWatchPlayerOverlay(GalaPlayerView galaPlayerView, boolean windowMode, float scale)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", " AIWatchPlayerOverlay.<init>: initByWindowMode=" + windowMode);

    this.playerView = galaPlayerView;
    initOverlay(this.playerView);
    applyScreenMode(!windowMode, scale);
  }

  @Override
  public void setEventListener(OnEventListener eventListener)
  {
    // Relies on initOverlay having set mediaController, which the constructor guarantees.
    super.setEventListener(eventListener);
    this.mediaController.setOnEventListener(eventListener);
  }

  @Override
  protected void initOverlay(GalaPlayerView galaPlayerView)
  {
    super.initOverlay(galaPlayerView);

    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "initOverlay()");
    }
    // Controller and animation view come from the player view; the controller receives this
    // overlay's playerState and reports menu tags back through onMenuTagSelected.
    this.mediaController = this.playerView.getMediaController();
    this.mediaController.setPlayerStatus(this.playerState);
    this.mediaController.setMenuTagSelectListener(this);
    this.animationContent = this.playerView.getAIWatchAnimationContent();
    // Runs when a switch animation finishes: the controller is hidden again, and the change is
    // reported 50 ms later on the handler.
    this.animationContent.setAnimationListener(new AIWatchAnimationContent.AnimationListener()
    {
      @Override
      public void onAnimationEnd(final OnAIProgramChangeListener.Direction direction, final OnAIProgramChangeListener.Type type)
      {
        LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "OnAIProgramChangeEnd():mDirection = " + direction + "; type = " + type);
        AIWatchPlayerOverlay.this.mediaController.hide();
        AIWatchPlayerOverlay.this.handler.postDelayed(new Runnable()
        {
          @Override
          public void run() {
            // The listener is read when the delayed runnable runs, so whichever listener is set
            // then gets the call; with none set nothing happens.
            if (AIWatchPlayerOverlay.this.aiProgramChangeListener != null)
              AIWatchPlayerOverlay.this.aiProgramChangeListener.onProgramChanged(direction, type);
          }
        }
        , 50L);
      }
    });
    this.mediaController.setAdStateListener(this.adStateListener);
  }

  @Override
  public void setSourceType(SourceType sourceType)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setSourceType = " + sourceType);
    this.sourceType = sourceType;
  }

  private void applyScreenMode(boolean isFullScreen, float scale)
  {
    // The flag is recorded before the controller switches layout.
    this.isFullScreenMode = isFullScreen;
    this.mediaController.switchScreen(isFullScreen, scale);
  }

  @Override
  public void setCurrentVideo(final IVideo video)
  {
    // The cover fetch starts only when the video has a non-empty first-frame cover; otherwise the
    // current bitmap is cleared at once. The earlier bitmap stays in place until the fetch
    // callback arrives.
    super.setCurrentVideo(video);
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setCurrentVideo = " + video);
    this.mediaController.setVideo(video);
    this.currentVideo = video;

    if (video != null) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setCurrentVideo getFstFrmCover= " + video.getFstFrmCover());
    }

    if ((video != null) && (!StringUtils.isEmpty(video.getFstFrmCover())))
    {
      this.animationContent.setCurrentVideoImageUrl(this.currentVideo.getFstFrmCover());
      AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.VideoTarget(this.currentVideo), new AIWatchImageUtils.BitmapCallback()
      {
        @Override
        public void onSuccess(AIWatchImageUtils.ImageTarget request, Bitmap bitmap)
        {
          if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "getCurrentVideoBitmap onSuccess; request=" + request);
          }
          // A result is kept only if it belongs to the video still current, so a late fetch for a
          // replaced video is dropped.
          if (request.matches(AIWatchPlayerOverlay.this.currentVideo))
            AIWatchPlayerOverlay.this.currentBitmap = bitmap;
          else
            LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "TvId不一致");
        }

        @Override
        public void onFailure(Exception exception)
        {
          if (LogUtils.mIsDebug) {
            LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "getCurrentVideoBitmap onFailure", exception);
          }
          // On failure the slot is emptied so a switch does not animate from an earlier video's
          // frame.
          AIWatchPlayerOverlay.this.currentBitmap = null;
        }
      });
    }
    else
    {
      this.currentBitmap = null;
    }
  }

  @Override
  public void setNextVideo(final IVideo video)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setNextVideo = " + video);
    // nextBitmap is cleared at once, so a down switch before the fetch returns animates toward a
    // null frame.
    this.nextVideo = video;
    this.nextBitmap = null;

    if (video != null) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setNextVideo getFstFrmCover= " + video.getFstFrmCover());
    }

    // The fetch is posted 100 ms later and re-reads nextVideo then, so it loads whichever next
    // video is set at that moment and is skipped if the field became null.
    if ((video != null) && (!StringUtils.isEmpty(video.getFstFrmCover())))
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if (AIWatchPlayerOverlay.this.nextVideo != null)
            AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.VideoTarget(AIWatchPlayerOverlay.this.nextVideo), new AIWatchImageUtils.BitmapCallback()
            {
              @Override
              public void onSuccess(AIWatchImageUtils.ImageTarget request, Bitmap bitmap)
              {
                if (LogUtils.mIsDebug) {
                  LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "getNextVideoBitmap onSuccess; request=" + request);
                }
                if (request.matches(AIWatchPlayerOverlay.this.nextVideo))
                {
                  LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "mNextBitmap = " + AIWatchPlayerOverlay.this.nextBitmap);
                  AIWatchPlayerOverlay.this.nextBitmap = bitmap;
                }
                else
                {
                  LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "TvId不一致");
                }
              }

              @Override
              public void onFailure(Exception exception)
              {
                if (LogUtils.mIsDebug) {
                  LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "getNextVideoBitmap onFailure", exception);
                }
                AIWatchPlayerOverlay.this.nextBitmap = null;
              }
            });
        }
      }
      , 100L);
  }

  @Override
  public void setPreviousVideo(final IVideo video)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setPreviousVideo = " + video);
    // Unlike setNextVideo, the existing previousBitmap is kept until the fetch, posted 200 ms
    // later, succeeds or fails.
    this.previousVideo = video;

    if (video != null) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setPreviousVideo getFstFrmCover= " + video.getFstFrmCover());
    }

    if ((video != null) && (!StringUtils.isEmpty(video.getFstFrmCover())))
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          // nextVideo and previousVideo are re-read at run time, as in setNextVideo, so the match
          // check below compares against the newest value.
          if (AIWatchPlayerOverlay.this.previousVideo != null)
            AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.VideoTarget(AIWatchPlayerOverlay.this.previousVideo), new AIWatchImageUtils.BitmapCallback()
            {
              @Override
              public void onSuccess(AIWatchImageUtils.ImageTarget request, Bitmap bitmap)
              {
                if (LogUtils.mIsDebug) {
                  LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "getPreviousVideoBitmap onSuccess; request=" + request);
                }
                if (request.matches(AIWatchPlayerOverlay.this.previousVideo))
                  AIWatchPlayerOverlay.this.previousBitmap = bitmap;
                else
                  LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "TvId不一致");
              }

              @Override
              public void onFailure(Exception exception)
              {
                if (LogUtils.mIsDebug) {
                  LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "getPreviousVideoBitmap onFailure", exception);
                }
                AIWatchPlayerOverlay.this.previousBitmap = null;
              }
            });
        }
      }
      , 200L);
  }

  @Override
  protected void clearAd()
  {
    this.mediaController.clearAd();
  }

  @Override
  public void switchScreen(boolean fullScreen, float scale)
  {
    applyScreenMode(fullScreen, scale);
  }

  @Override
  public void setWindowMode(boolean windowMode)
  {
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    if (LogUtils.mIsDebug) {
      LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "onDestroy()");
    }
    // Set after the base cleanup.
    this.playerState.setState(1002);
  }

  private void sendKeyEventPingback(KeyEvent keyEvent)
  {
    // Only the first press is recorded: up events (action 1) and auto-repeats return early, so
    // holding a key yields one record.
    if ((keyEvent.getAction() == 1) || (keyEvent.getRepeatCount() > 0)) {
      return;
    }
    // playingVideo is the base class's field, not currentVideo; without it nothing is sent.
    if (this.playingVideo == null) {
      if (LogUtils.mIsDebug) {
        LogUtils.e("Player/Ui/AIWatchPlayerOverlay", "sendKeyEventPingback mCurrentVideo is null");
      }
      return;
    }

    String curVideoTvId = this.playingVideo.getTvId();
    String key = getPingbackKeyName(keyEvent);
    String pageType = getPingbackType(false);
    String guideState = String.valueOf(getGuideState());
    // The playing tvId fills both TvId and CurrentTvId, and the primary and secondary ids are
    // likewise used twice; commit sends the built record.
    CacheManager.getInstance().getEditor(27).add(KeyEventItems.TvId.of(curVideoTvId)).add(KeyEventItems.PageType.of(pageType)).add(KeyEventItems.Action.DEFAULT).add(KeyEventItems.Key.of(key)).add(KeyEventItems.Block.of("aiplaying")).add(KeyEventItems.PrimaryId.of(getPrimaryPingbackId())).add(KeyEventItems.SecondaryId.of(getSecondaryPingbackId())).add(KeyEventItems.CurrentPrimaryId.of(getPrimaryPingbackId())).add(KeyEventItems.CurrentTvId.of(curVideoTvId)).add(KeyEventItems.CurrentSecondaryId.of(getSecondaryPingbackId())).add(KeyEventItems.Extra.of(getExtraPingbackValue())).add(KeyEventItems.SessionId.of(this.sessionId)).add(KeyEventItems.GuideState.of(guideState)).commit();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    boolean isDispatch = false;
    // The pingback runs for every event, before the hint or controller can consume it.
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", ">> dispatchKeyEvent: " + describeKeyEvent(keyEvent) + "mSourceType=" + this.sourceType);
    sendKeyEventPingback(keyEvent);
    int keyCode;
    boolean handled;
    boolean isFirstKeyDown;
    // While the full-screen hint is visible it receives every key and its result is returned;
    // nothing reaches the controller.
    if (this.fullScreenHint.isShown()) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "<< dispatchKeyEvent: fullscreen hint consumed");
      isDispatch = this.fullScreenHint.dispatchKeyEvent(keyEvent);
    } else {
      // Example: a fresh press has action 0 and repeat 0, so isFirstKeyDown is true; a held key
      // with repeat 1 gives false and skips both the switch and the controller.
      isFirstKeyDown = keyEvent.getAction() == 0;
      isFirstKeyDown = (isFirstKeyDown) && (keyEvent.getRepeatCount() == 0);
      keyCode = keyEvent.getKeyCode();

      if (isFirstKeyDown) {
        // up/down are consumed even while a switch animation is still running
        switch (keyCode) {
          // Codes 19 and 20 are the DPAD_UP and DPAD_DOWN entries of KEY_NAMES. Either key is
          // consumed even when no switch starts, so the controller never sees it.
          case 19://上
            if (this.animationContent.isAnimationEnd()) {
              startProgramSwitch(OnAIProgramChangeListener.Direction.UP, OnAIProgramChangeListener.Type.USER_SWITCH_CHANNEL);
            } else {
              LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "当前动画还未结束");
            }
            return true;
          case 20://下
            if (this.animationContent.isAnimationEnd())
              startProgramSwitch(OnAIProgramChangeListener.Direction.DOWN, OnAIProgramChangeListener.Type.USER_SWITCH_CHANNEL);
            else
              LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "当前动画还未结束");
            return true;
          }
      }

      // Other keys reach the controller only on their first press; up events and repeats return
      // false.
      if ((isFirstKeyDown) && (this.mediaController.dispatchKeyEvent(keyEvent))) {
        handled = true;
        LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "<< dispatchKeyEvent: media controller consumed");
      } else {
        if (LogUtils.mIsDebug) {
          LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "<< dispatchKeyEvent: not handled");
        }
        handled = false;
      }
      isDispatch = handled;
    }
    return isDispatch;
  }

  @Override
  public void setHintListener(FullScreenHintListener hintListener)
  {
    this.fullScreenHint.setHintListener(hintListener);
  }

  @Override
  public void showFullScreenHint(FullScreenHintType kind)
  {
    this.fullScreenHint.show(kind);
  }

  @Override
  public void setAlbumId(String albumId)
  {
    // The id is only logged.
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setAlbumId(" + albumId + ")");
  }

  @Override
  public void showLoading(String albumId)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showLoading(" + albumId + ")");
    }
    // Loading is drawn by the animation view, not the controller.
    this.animationContent.showLoading();
  }

  @Override
  public void showPlaying(boolean isShowBg)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showPlaying(" + isShowBg + ")");
    // Cancels any pending loading post, then hides both the loading indicator and the animation
    // view so a finished switch is cleared once playback shows.
    this.playerState.setState(1000);
    this.handler.removeCallbacks(this.loadingRunnable);

    this.animationContent.hideLoading();
    this.animationContent.hide();

    if (!viewInitialized) {
      initView();
    }

    this.mediaController.showPlaying(isShowBg);
    if (this.playingVideo != null) {
      BitStream curBitStream = this.playingVideo.getCurrentBitStream();
      // The definition label is updated only when the playing stream reports a non-zero
      // definition; setBitStreams updates it unconditionally.
      if ((curBitStream != null) && (curBitStream.getDefinition() != 0))
        this.mediaController.updateBitStreamDefinition(BitStreamHelper.getDefinitionText(this.context, curBitStream));
    }
  }

  @Override
  public void hideLoadingView()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "hideLoadingView()");
    }
    // Removes a pending loading post as well, so it cannot show the indicator again after this
    // call.
    this.handler.removeCallbacks(this.loadingRunnable);
    this.animationContent.hideLoading();
  }

  @Override
  public void clearMediaControllerState()
  {
    this.mediaController.clearMediaControllerState();
  }

  private void initView()
  {
    // Uses the source type set at that moment, so setSourceType must come before the first
    // playing, ad or progress call to take effect.
    this.mediaController.updateView(false, this.sourceType);
    this.viewInitialized = true;
  }

  @Override
  public void showPaused()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showPaused()");
    }
    // Also cancels pending loading before showing the paused state.
    this.playerState.setState(1001);
    this.handler.removeCallbacks(this.loadingRunnable);
    this.mediaController.showPaused(true);
  }

  @Override
  public void setBitStreams(List<BitStream> bitStreams, BitStream currentStream)
  {
    super.setBitStreams(bitStreams, currentStream);
    this.mediaController.updateBitStreamDefinition(BitStreamHelper.getDefinitionText(this.context, currentStream));
  }

  @Override
  public void showAdPlaying(int duration)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showAdPlaying(" + duration + ")");
    }
    // Lays out the controller lazily, as showPlaying does; showMiddleAdPlaying reuses this method.
    this.playerState.setState(1004);
    this.handler.removeCallbacks(this.loadingRunnable);
    if (!viewInitialized) {
      initView();
    }
    this.mediaController.showAdPlaying(duration);
  }

  @Override
  public void showCompleted()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showCompleted() isFullScreenMode=" + this.isFullScreenMode);
    }
    this.handler.removeCallbacks(this.loadingRunnable);
    // Completion advances automatically as a down switch of type AUTO_PLAY_NEXT; with no next
    // video only the toast appears.
    startProgramSwitch(OnAIProgramChangeListener.Direction.DOWN, OnAIProgramChangeListener.Type.AUTO_PLAY_NEXT);
  }

  @Override
  public void showStopped()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showStoped()");
    this.handler.removeCallbacks(this.loadingRunnable);
  }

  private void showErrorPanel(IErrorHandler.ErrorType errorType, String errorInfo)
  {
    View errorView = this.errorPanel.getView();
    // The error view is attached once; -1, -1 are MATCH_PARENT width and height, so it covers the
    // player view.
    if (errorView.getParent() == null) {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "add errorView to mPlayerView");
      }
      this.playerView.addView(errorView, -1, -1);
    }

    PlayerErrorPanel.PlayerErrorPanelInfo info = null;
    PlayerErrorPanel.PanelType type = null;

    boolean isVipError = errorType == IErrorHandler.ErrorType.VIP;
    // A VIP error uses the VIP panel type; its info becomes a preview-limit message only when the
    // build reports the Taiwan OTT version and the text equals one of the two preview strings.
    // Every other type shows the error text through the error panel type.
    if (isVipError) {
      info = ErrorPanelUtils.createVipInfo();
      if ((AppCapabilityManager.getInstance().getBuildInfo().isOttTaiwanVersion()) && 
        ((errorInfo.equals(this.context.getString(R.string.window_cannot_preview_live))) || (errorInfo.equals(this.context.getString(R.string.window_cannot_preview_coupon_live)))))
      {
        info = ErrorPanelUtils.createPreviewLimitInfo(AlbumTextHelper.getDisplayText(errorInfo));
      }
      type = ErrorPanelUtils.getVipPanelType();
    } else {
      info = ErrorPanelUtils.createErrorInfo(AlbumTextHelper.getDisplayText(errorInfo));
      type = ErrorPanelUtils.getErrorPanelType();
    }

    this.errorPanel.show(type, info);
  }

  @Override
  public void showBuffering()
  {
    this.mediaController.showBuffering();
  }

  @Override
  public void hideBuffering()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "hideBuffering()");
    }
    // Also removes a pending buffering post so buffering is not shown again after being hidden.
    this.handler.removeCallbacks(this.bufferingRunnable);
    this.mediaController.hideBuffering();
  }

  @Override
  public void showError(IErrorHandler.ErrorType errorType, String errorInfo)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showError(" + errorInfo + ")");
    }
    // Pending loading is cancelled and the controller hidden before the panel appears, so neither
    // draws over it.
    this.handler.removeCallbacks(this.loadingRunnable);
    this.mediaController.hide();
    showErrorPanel(errorType, errorInfo);
  }

  @Override
  public void showError()
  {
    // A COMMON error with null text, which never enters the VIP branch.
    showError(IErrorHandler.ErrorType.COMMON, null);
  }

  @Override
  public void hideError()
  {
    this.errorPanel.hide();
  }

  @Override
  public void onSeekBegin(View v, int position)
  {
    // Seek callbacks from the seek bar are forwarded unchanged to the controller.
    this.mediaController.onSeekBegin(v, position);
  }

  @Override
  public void onProgressChanged(View v, int position)
  {
    this.mediaController.onProgressChanged(v, position);
  }

  @Override
  public void onSeekEnd(View v, int position)
  {
    this.mediaController.onSeekEnd(v, position);
  }

  @Override
  public void onSeekCancel(View v, int position)
  {
    this.mediaController.onSeekCancel(v, position);
  }

  @Override
  public void updateNetSpeed(long speed)
  {
    setNetSpeed(speed);
  }

  @Override
  public void onMenuTagSelected(AIWatchMenuView.MenuTabSelectedType type)
  {
    // Only DISLIKE acts. Clearing nextBitmap first makes the switch animate toward a null frame,
    // and startProgramSwitch then keeps previousBitmap instead of saving the disliked program's
    // frame there.
    if (type == AIWatchMenuView.MenuTabSelectedType.DISLIKE) {
      this.nextBitmap = null;
      startProgramSwitch(OnAIProgramChangeListener.Direction.DOWN, OnAIProgramChangeListener.Type.DIS_LIKE);
    }
  }

  private String describeKeyEvent(KeyEvent event)
  {
    StringBuilder sb = new StringBuilder();

    // Example: code 66 is not in KEY_NAMES and is logged as "[66]".
    String keyName = KEY_NAMES.get(event.getKeyCode());
    if (keyName == null) {
      keyName = "[" + event.getKeyCode() + "]";
    }

    sb.append("key event: (").append(keyName).append(", ");

    String action = null;
    switch (event.getAction()){
	  case 0:
		action = "down";
		break;
	case 1:
		action = "up";
		break;
	case 2:
		action = "multiple";
		break;
	default:
		action = "<unknown>";
    }
    sb.append(action).append(", ");

    sb.append("focused view={");
    View focusedView = this.playerView.findFocus();
    if (focusedView != null) {
      String strId = null;
      try {
        // Looking up the resource entry name throws NotFoundException for a view without a named
        // id, which is then logged as its bracketed numeric id.
        strId = this.context.getResources().getResourceEntryName(focusedView.getId());
      } catch (Resources.NotFoundException e) {
        strId = "[" + focusedView.getId() + "]";
      }
      sb.append(focusedView.getClass().toString()).append(", ").append(strId);
    } else {
      sb.append("NULL");
    }
    sb.append("}");

    return sb.toString();
  }

  @Override
  public void setThreeDimensional(boolean is3DOpen)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setThreeDimensional");
    // The second argument is always false here.
    this.mediaController.setThreeDimensional(is3DOpen, false);
  }

  @Override
  public void hide()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "hide()");
    }
    this.mediaController.hide();
    // Hides the controller and dismisses the hint together.
    this.fullScreenHint.dismissHint(null);
  }

  @Override
  public void setTipInfo(TipInfo tipInfo)
  {
    super.setTipInfo(tipInfo);
    // The tip is shown only when the tip field is non-null after the base call.
    if (this.tip != null)
      this.mediaController.showTip(this.tip);
  }

  @Override
  public void hideTip()
  {
    this.mediaController.hideTip();
  }

  @Override
  public boolean isAnimating()
  {
    // Returns false unconditionally; dispatchKeyEvent checks the switch animation through
    // animationContent.isAnimationEnd instead.
    return false;
  }

  @Override
  public void releaseResources()
  {
    // Re-initializes the ViewControllerManager singleton.
    ViewControllerManager.getInstance().init();
  }

  @Override
  public void setProgress(int progress, boolean force, boolean updateText)
  {
    this.mediaController.setProgress(progress, force, updateText);
  }

  @Override
  public void setProgress(int progress, boolean force)
  {
    // Lays out the controller lazily, then always asks for the progress text to be updated.
    if (!viewInitialized) {
      initView();
    }
    setProgress(progress, force, true);
  }

  @Override
  public Album getAlbumHistory(String albumId)
  {
    // Both history lookups go to the PlayerHistorySource held by this overlay.
    return history.getAlbumHistory(albumId);
  }

  @Override
  public Album getHistoryByAlbumId(String albumId)
  {
    return history.getHistoryByAlbumId(albumId);
  }

  /** The overlay reaches the player through its user listeners; it asks nothing of the controller. */
  @Override
  public void setPlayerController(PlayerListenerHub.PlayerController controller)
  {
  }

  @Override
  public void setRetryAndFinishListener(final OnRetryAndFinishListener listener)
  {
    // Adapts the panel's callbacks to the given listener; the listener is dereferenced when the
    // panel fires, so it must not be null.
    this.errorPanel.setRetryAndFinishListener(new RetryAndFinishListener() {
      @Override
      public void onRetryClicked() {
        listener.onRetryClicked();
      }

      @Override
      public void onErrorFinished() {
        listener.onErrorFinished();
      }
    });
  }

  @Override
  public void setMaxProgress(int maxProgress, int maxSeekableProgress)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setMaxProgress=" + maxProgress + "; maxSeekableProgress=" + maxSeekableProgress);
    // Progress setup can arrive before playback starts, so the controller view is laid out here
    // too.
    if (!viewInitialized) {
      initView();
    }
    this.mediaController.setMaxProgress(maxProgress, maxProgress);
  }

  @Override
  public void setHeadAndTailProgress(int headProgress, int tailProgress)
  {
    this.mediaController.setHeadAndTailProgress(headProgress, tailProgress);
  }

  @Override
  public void setSecondaryProgress(int progress)
  {
    this.mediaController.setSecondaryProgress(progress);
  }

  @Override
  public int getProgress()
  {
    return this.mediaController.getProgress();
  }

  public void setNetSpeed(long speed)
  {
    this.mediaController.setNetSpeed(speed);
  }

  @Override
  public void setPlayRate(int rate)
  {
  }

  @Override
  public boolean isSupported(String feature)
  {
    return false;
  }

  @Override
  public boolean onInterceptEvent(EventInterceptor eventInterceptor)
  {
    return false;
  }

  @Override
  public void setSessionInfo(Bundle sessionInfo)
  {
    // A null bundle keeps the previous id; a bundle without the key sets it to null, per
    // Bundle.getString.
    if (sessionInfo != null)
      this.sessionId = sessionInfo.getString("sessionId");
  }

  @Override
  public void setChannelCarousel(TVChannelCarousel tvChannelCarousel)
  {
  }

  @Override
  public void setCarouselListener(CarouselListener carouselListener)
  {
  }

  @Override
  public void setPlayerSetting(PlayerSetting playerSetting)
  {
  }

  @Override
  public void setOnAIProgramChangeListener(OnAIProgramChangeListener listener)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "setOnAIProgramChangeListener:" + listener);
    }
    this.aiProgramChangeListener = listener;
  }

  @Override
  protected String getPingbackType(boolean isFullScreen)
  {
    // The same page type whatever the screen mode.
    return "aiplaying";
  }

  @Override
  protected String getKeyEventType(KeyEvent keyEvent)
  {
    return null;
  }

  @Override
  public void showMiddleAdEnd()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "showMiddleAdEnd()");
    }
    this.mediaController.showMiddleAdEnd();
  }

  @Override
  public void showMiddleAdPlaying(int duration)
  {
    showAdPlaying(duration);
  }

  @Override
  public void setCarouselTags(List<TVChannelCarouselTag> list)
  {
  }

  @Override
  public void setAdStateListener(AdStateListener listener)
  {
    super.setAdStateListener(listener);
  }

  @Override
  protected SeekbarListener getSeekbarListener()
  {
    // mediaController is null until initOverlay assigns it, so the seek bar listener can be null.
    if (this.mediaController != null) {
      return this.mediaController.getSeekbarListener();
    }
    return null;
  }

  @Override
  public void updatePlayRate(int maxPlayRate, boolean isCanSupportAllPlayRate)
  {
    if (this.mediaController != null)
      this.mediaController.onPlayRateSupported(maxPlayRate, isCanSupportAllPlayRate, false);
  }

  @Override
  public void updatePlayRateSupport(int playRate, int recommendedPlayRate)
  {
    // Uses the base class's playRateSupported flag; the recommended rate is ignored.
    if (this.mediaController != null)
      this.mediaController.onPlayRateSupported(playRate, this.playRateSupported, false);
  }

  @Override
  protected void onPlayRateChanged(int playRate)
  {
    super.onPlayRateChanged(playRate);
    // After the base handling, the new rate is reported as supported with the last flag set to
    // true.
    if (this.mediaController != null)
      this.mediaController.onPlayRateSupported(playRate, true, true);
  }

  /**
   * Only bitmaps rotate here; the video fields change only when setCurrentVideo, setNextVideo or
   * setPreviousVideo run again. onProgramSwitched is sent when the animation starts;
   * onProgramChanged follows from the animation listener.
   */
  private void startProgramSwitch(OnAIProgramChangeListener.Direction direction, OnAIProgramChangeListener.Type type)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "OnAIProgramChangeStart:mDirection = " + direction + "; Type = " + type);
    // Up example: previous P, current C, next N becomes previous null, current P, next C. Without
    // a previous video only a short toast is shown.
    if (direction == OnAIProgramChangeListener.Direction.UP) {
      if (this.previousVideo == null) {
        LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "startSwitchAnimation:mPreVideo==null");
        ToastUtils.makeText(this.context, R.string.aiwatch_firstvideo_tips, 0).show();
      } else {
        this.mediaController.hide();
        this.animationContent.startSwitchAnimation(direction, this.currentBitmap, this.previousBitmap, type);
        this.nextBitmap = this.currentBitmap;
        this.currentBitmap = this.previousBitmap;
        this.previousBitmap = null;
        if (this.aiProgramChangeListener != null)
          this.aiProgramChangeListener.onProgramSwitched(direction, type);
      }
    }
    else if (this.nextVideo == null) {
      LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "startSwitchAnimation:mNextVideo==null");
      ToastUtils.makeText(this.context, this.context.getResources().getText(R.string.aiwatch_no_nextvideo_tips), 3000).show();
    } else {
      this.mediaController.hide();
      this.animationContent.startSwitchAnimation(direction, this.currentBitmap, this.nextBitmap, type);
      if (type != OnAIProgramChangeListener.Type.DIS_LIKE)
      this.previousBitmap = this.currentBitmap;
      this.currentBitmap = this.nextBitmap;
      this.nextBitmap = null;
      if (this.aiProgramChangeListener != null)
        this.aiProgramChangeListener.onProgramSwitched(direction, type);
    }
  }

  private int getGuideState() {
    int guideState = 0;
    // Reads the guide state of the first AIWatchMediaControllerOverlay among the controllers; with
    // none found the result is 0.
    for (AbsMediaController controller : this.mediaController.getMediaControllers()) {
      if (!(controller instanceof AIWatchMediaControllerOverlay))
        continue;
      guideState = ((AIWatchMediaControllerOverlay)controller).getGuideState();
      break;
    }

    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "getGuideState=" + guideState);
    return guideState;
  }

  @Override
  public void notifyAction(int type, int subType, Object object)
  {
    LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "notifyAction =" + type + "; param=" + subType + "; extraParam=" + object);
    // The base class handles every action first; type 500101 also asks the first
    // AIWatchMediaControllerOverlay to show its feature tips.
    super.notifyAction(type, subType, object);
    switch (type)
    {
    case 500101:
      for (AbsMediaController controller : this.mediaController.getMediaControllers())
        if ((controller instanceof AIWatchMediaControllerOverlay)) {
          ((AIWatchMediaControllerOverlay)controller).showFeatureTips();
          break;
        }
      break;
    default:
      break;
    }
  }

  /**
   * Shows buffering when run; hideBuffering removes a pending instance.
   */
  private class BufferingRunnable
    implements Runnable
  {
    private BufferingRunnable()
    {
    }

    @Override
    public void run()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "mPostShowBufferingRunnable.run()");
      }
      AIWatchPlayerOverlay.this.mediaController.showBuffering();
    }
  }

  /**
   * When run, calls showLoading with its albumId; showPlaying, showPaused, showAdPlaying,
   * showCompleted, showStopped, showError and hideLoadingView remove a pending instance.
   */
  private class LoadingRunnable
    implements Runnable
  {
    private String albumId;

    public LoadingRunnable()
    {
    }

    @Override
    public void run()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Ui/AIWatchPlayerOverlay", "mPostLoadingRunnable.run()");
      }
      AIWatchPlayerOverlay.this.showLoading(this.albumId);
    }
  }
}
