/*
 * Drives the on-screen states of AI watch mode inside a host ViewGroup: a full-screen cover image,
 * loading content, a tag choosing panel and the embedded player. A cover url is downloaded to a
 * local file whose path is kept. On entry that file is decoded on a worker thread, and the handler
 * swaps the result into the cover view. createAIWatchPlayer hides the cover, loading and tags and
 * builds the player through AIWatchPlayWindowPanel; releaseAIWatchPlayer shows the current video's
 * bitmap as the cover again, releases the player and downloads that video's image for the next
 * entry. initView must run before onBeforeEnter, createAIWatchPlayer or releaseAIWatchPlayer,
 * because all three use the cover view it creates.
 */
package com.norlelor.video.app.player.aiwatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.image.request.FileRequest;
import com.norlelor.image.request.LoadCallback;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagConfig;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagInfo;
import com.norlelor.video.app.player.aiwatch.util.AIWatchTagParser;
import com.norlelor.video.app.player.aiwatch.util.TranslateAnimator;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchLoadingContent;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchTagChoosePanel;
import com.norlelor.video.app.player.ui.overlay.panels.AIWatchPlayWindowPanel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.ui.ITagChooseListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class AIWatchViewController
{
  private final String logTag = "Player/Ui/AIWatchViewController";
  /**
   * Full-screen cover shown before the player appears and again after it is released; created by
   * initView.
   */
  private ImageView animationView;
  private Context context;
  private ViewGroup rootView;
  /**
   * Cover decoded from firstImagePath on a worker thread; null until a decode has run, and null
   * again after release.
   */
  private Bitmap firstImage;
  /**
   * Local file of the last downloaded cover. It is set only by a successful download whose file
   * exists, and reset to null when a new cover is requested or the player is released.
   */
  private String firstImagePath = "";

  private AIWatchLoadingContent loadingView;

  private AIWatchTagChoosePanel tagPanel;
  private AIWatchPlayWindowPanel panelController;
  /**
   * Player view that the panel adds to rootView, kept so that release can remove it.
   */
  private View playerView;

  /**
   * Built without a Looper argument, so it runs on the looper of the thread that constructs the
   * controller; message 1 means a freshly decoded firstImage is ready to show.
   */
  @SuppressLint({"HandlerLeak"})
  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Ui/AIWatchViewController", "handleMessage(" + message + ")");
      // Every message other than 1 is ignored; case 1 falls out of the switch into the code below.
      switch (message.what)
      {
      default:
        return;
      case 1:
      }
      AIWatchImageUtils.setImageOrDefault(AIWatchViewController.this.context, AIWatchViewController.this.animationView, AIWatchViewController.this.firstImage);
      // Drops any further queued copies of message 1, since this refresh already shows the latest
      // firstImage.
      AIWatchViewController.this.handler.removeMessages(1);
    }
  };

  public AIWatchViewController(Context context)
  {
    this.context = context;
    // The manager gets only a weak reference, so holding it does not keep this controller
    // reachable.
    WeakReference<AIWatchViewController> controllerRef = new WeakReference<AIWatchViewController>(this);
    AIWatchManager.getInstance(context).setViewController(controllerRef);
    this.panelController = new AIWatchPlayWindowPanel(context);
  }

 public void initView(ViewGroup rootView)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AIWatchViewController", "initView()");
        }

        this.rootView = rootView;
        initAnimationView();
    }

  private void initAnimationView()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AIWatchViewController", "initEPGAnimationView()");
        }
        this.animationView = new ImageView(this.context);
        // -1 is MATCH_PARENT for both sides; the view stays hidden until onBeforeEnter shows it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.animationView.setLayoutParams(layoutParams);
        this.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.animationView.setVisibility(View.GONE);
        this.rootView.addView(this.animationView);
    }

  private void initLoadingView()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d("Player/Ui/AIWatchViewController", "initLoadingView()");
        this.loadingView = new AIWatchLoadingContent(this.context, this.rootView);
    }

  private void initTagView()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AIWatchViewController", "initTagView()");
        }

        this.tagPanel = new AIWatchTagChoosePanel(this.context);
        // Added to rootView only once, while hidden; showTagView makes it visible.
        this.tagPanel.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.rootView.addView(this.tagPanel, layoutParams);
    }

  public void onBeforeEnter()
  {
    LogUtils.d("Player/Ui/AIWatchViewController", "onBeforeEnterAIWatch:" + this.firstImage + "; mVideoFirstImagePath:" + this.firstImagePath);
    this.animationView.setVisibility(View.VISIBLE);
    // If a downloaded cover file exists, it is decoded off the main thread, and message 1 then
    // puts it on the view.
    if ((!StringUtils.isEmpty(this.firstImagePath)) && 
      (new File(this.firstImagePath).exists())) {
        new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        AIWatchViewController.this.firstImage = AIWatchImageUtils.loadLocalImage(AIWatchViewController.this.firstImagePath);
        AIWatchViewController.this.handler.sendEmptyMessage(1);
      }
    }).start();
    }
    
    // Runs before the worker finishes, so until message 1 arrives this shows the previous
    // firstImage or the default.
    AIWatchImageUtils.setImageOrDefault(this.context, this.animationView, this.firstImage);
  }

  public void showLoadVideoLoading()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchViewController", "showLoadVideoLoading()");
    if (this.loadingView == null)
      initLoadingView();
    this.loadingView.showLoading(AIWatchLoadingContent.LoadingType.LOADVIDEO);
  }

  public void showCreatePlayerLoading()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchViewController", "showCreatePlayerLoading()");
    if (this.loadingView == null)
      initLoadingView();
    // The loading style depends on whether a cover has been decoded yet.
    if (this.firstImage == null)
      this.loadingView.showLoading(AIWatchLoadingContent.LoadingType.DEFAULTIMAGE);
    else
      this.loadingView.showLoading(AIWatchLoadingContent.LoadingType.VIDEOIMAGE);
  }

  public void hideCreatePlayerLoading()
  {
    if (this.loadingView != null)
    {
      if (LogUtils.mIsDebug)
        LogUtils.d("Player/Ui/AIWatchViewController", "hideCreatePlayerLoading()");
      this.loadingView.hideLoading();
    }
  }

  public void showTagView(ITagChooseListener.TagChooseType type, ITagChooseListener listener)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchViewController", "showTagView()");
    if (this.tagPanel == null)
      initTagView();
    this.tagPanel.setOnTagChooseListener(listener);
    this.tagPanel.bringToFront();
    this.tagPanel.setVisibility(View.VISIBLE);
    // Only a re-choose slides the panel up from its own height to its resting place; a first show
    // appears without motion.
    if (type == ITagChooseListener.TagChooseType.ReChoose)
    {
      TranslateAnimator.animateTranslationY(this.tagPanel, null, this.tagPanel.getHeight(), 0.0F);

    }

    // The tag config is parsed again on every call, and the panel fills its views only when at
    // least one tag is present.
    AIWatchTagParser parser = new AIWatchTagParser();
    AIWatchTagConfig watchTagConfig = parser.parseTagConfig(this.context);
    List<AIWatchTagInfo> tags = watchTagConfig.getTags();
    if (tags != null && tags.size() > 0)
    {
      this.tagPanel.showViews(watchTagConfig, type);
    }
  }

  public void hideTagView()
  {
    if (this.tagPanel != null)
      this.tagPanel.setVisibility(View.GONE);
  }

  public void loadFirstFrameCover(String url)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchViewController", "loadFstFrmCov--url=" + url);
    // The old path is cleared first, so onBeforeEnter falls back until the new download reports an
    // existing file.
    this.firstImagePath = null;
    downLoadImage(url);
  }

  void createAIWatchPlayer(final Bundle bundle, final SpecialEventHandler eventHandler)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchViewController", "createAIWatchPlayer");
    // Runs 50 ms later on the handler's thread, hiding every other layer before the panel adds the
    // player to rootView.
    this.handler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        AIWatchViewController.this.animationView.setVisibility(View.GONE);

        AIWatchViewController.this.hideCreatePlayerLoading();
        AIWatchViewController.this.hideTagView();
        AIGuideShowHelper.setFirstAIWatchVideo(context, true);
        AIWatchViewController.this.panelController.initPlayer(rootView, bundle, eventHandler);

        playerView = AIWatchViewController.this.panelController.getPlayerView();
      }
    }
    , 50L);
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AIWatchViewController", "dispatchKeyEvent");
    // A visible tag panel takes all keys; otherwise they go to the player panel.
    if ((this.tagPanel != null) && (this.tagPanel.isShown()))
      return this.tagPanel.dispatchKeyEvent(event);
    return this.panelController.dispatchKeyEvent(event);
  }

  public void releaseAIWatchPlayer()
  {
    if (LogUtils.mIsDebug)
        LogUtils.d("Player/Ui/AIWatchViewController", "releaseAIWatchPlayer");
    this.firstImagePath = null;
    this.firstImage = null;
    hideCreatePlayerLoading();
    hideTagView();
    // Pending cover updates are dropped so that the cleared firstImage, shown as the default, does
    // not replace the bitmap set below.
    this.handler.removeMessages(1);
    String url = this.panelController.getCurrentVideoImageUrl();
    // The current video's bitmap, or the default when it is null, stays on the cover view while
    // the player is released.
    Bitmap bitmap = this.panelController.getCurrentVideoBitmap();

    this.animationView.setVisibility(View.VISIBLE);
    AIWatchImageUtils.setImageOrDefault(context, animationView, bitmap);
    this.panelController.releasePlayer();
    // The current video's image is downloaded so the next onBeforeEnter can decode it from a local
    // file.
    downLoadImage(url);

    if(this.playerView != null) {
      this.rootView.removeView(this.playerView);
    }
  }

  private void downLoadImage(String url)
  {
    LogUtils.d("Player/Ui/AIWatchViewController", "downLoadImage url=" + url);
    // An empty url is skipped, which leaves firstImagePath unchanged.
    if (!StringUtils.isEmpty(url))
        AIWatchImageUtils.downloadImage(url, new LoadCallback() {
            @Override
            public void onSuccess(FileRequest request, String path) {
                LogUtils.d("Player/Ui/AIWatchViewController", "downLoadImage onSuccess path=" + path);
                // Only an existing file is recorded; a failed download leaves the path as it was,
                // so entry shows the default or the previous cover.
                if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                    AIWatchViewController.this.firstImagePath = path;
                }
            }

            @Override
            public void onFailure(FileRequest request, Exception e) {
                LogUtils.d("Player/Ui/AIWatchViewController", "downLoadImage onFailure", e);
            }
        });
  }

  /**
   * Null before any decode and after release; the value may have been written by the worker thread
   * in onBeforeEnter.
   */
  public Bitmap getFirstImage() {
        return this.firstImage;
    }
}
