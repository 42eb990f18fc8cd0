/*
 * Shows a timed image or animated GIF ad over a player view, optionally with a clickable action
 * band beneath it. setAdData queues a load for the ad image and, for click-through type 6 with a
 * static-image click URL, a second load for the interaction image. The loader callback checks each
 * result against the current ad and passes it to the handler, which starts the next queued load or
 * shows the ad once loading is done. setDrawable sizes the views through AdLayoutHelper, makes the
 * container visible, and schedules a one-second tick and a reset after the ad's duration.
 * notifyPause and notifyRestart hide the ad and later show it again for the remaining seconds,
 * while reset clears views, timers and images. setAdData needs initView to have run first, because
 * it uses the layout helper and loader created there.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifAdPanel
  implements AdPanel
{
  /**
   * Source of view ids: each panel's frame container takes the next value, so the action text can
   * be placed below it with a RelativeLayout rule and panels in one process never share an id.
   */
  private static final AtomicInteger idCounter = new AtomicInteger(74899);

  /**
   * When true, the action text is drawn at half horizontal text scale and its band gets half the
   * configured width. initView reads it for the text scale, so set it before initView.
   */
  private boolean actionTextHalfScale;

  private AdStateListener adEventListener;

  private AdClickListener clickListener;

  private AdItem adItem;

  /**
   * Decoded static ad image, kept until reset so it can still be shown after the click image
   * finishes loading.
   */
  private Bitmap adBitmap;

  /**
   * Interaction image; non-null means the click band is laid out and shown, band pingbacks are
   * sent and clickInteractionAd can succeed.
   */
  private Bitmap clickBitmap;

  private GifDrawable adGifDrawable;

  /**
   * Outer container holding the ad frame and the action band below it; its visibility drives the
   * state timer, the pause logic and isAdVisible.
   */
  private VideoInRelativeLayout maxContainer;

  private VideoInFrameLayout frameContainer;

  private GifImageView gifView;

  private TextView actionTextView;

  private TextView badgeView;

  private boolean initialized;

  private AdDisplayInfo playerUiHost;

  /**
   * Lifecycle code set by this class: 4 while an image load is in flight, 1 once shown, 3 after
   * notifyPause, and 2 after reset or a failed ad image load. Load callbacks drop results while it
   * is 2.
   */
  private int state;

  /**
   * Seconds still to show, computed on pause as duration minus alreadyShowTime; -1 means nothing
   * is pending.
   */
  private int surplusTime = -1;

  private boolean paused = false;

  /**
   * Seconds the ad has been visible: set to 1 when shown, then raised by each message 7.
   */
  private int alreadyShowTime;

  /**
   * Last shown state seen by the layout listener, so the state timer is started or stopped only
   * when that state changes.
   */
  private boolean maxContainerShown = false;

  // pending load types: 10000 = ad image, 10001 = interaction image
  private final Queue<Integer> messageQueue = new ConcurrentLinkedQueue();
  private AdDownloadHelper imageLoader;
  private AdLayoutHelper adLayoutHelper;

  /**
   * Started when the container becomes shown and stopped when it is hidden; setStateTimerCallback
   * replaces it.
   */
  private VisibilityNotifier stateTimer = new VisibilityNotifier(null);
  private Context context;
  /**
   * Includes the hash code so that log lines from separate panels can be told apart.
   */
  private String logTag = "Player/VideoInGifAdPanel" + hashCode();

  private Rect displayRect;
  private AdLayoutInfo layoutInfo;
  /**
   * Multipliers applied to computed sizes, margins and text sizes; set by setScale.
   */
  private float scaleX = 1.0F;
  private float scaleY = 1.0F;

  /**
   * All view changes for load results and timers run here. The no-argument Handler binds to the
   * Looper of the thread that creates the panel, so the panel must be created on a Looper thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GifAdPanel.this.logTag, "handleMessage:" + msg.what);
      }
      switch (msg.what) {
      // Display time is over, so everything is cleared.
      case 6:
        GifAdPanel.this.reset();
        break;
      // Per-second tick that reschedules itself until reset or pause removes message 7; for
      // example, alreadyShowTime goes from 1 to 4 after three ticks.
      case 7:
        GifAdPanel.this.alreadyShowTime++;
        GifAdPanel.this.handler.sendMessageDelayed(GifAdPanel.this.handler.obtainMessage(7), 1000L);
        if (LogUtils.mIsDebug) {
          LogUtils.d(GifAdPanel.this.logTag, "handleMessage mAlreadShowTime=" + GifAdPanel.this.alreadyShowTime);
        }
        break;
      // Ad bitmap arrived. If the click image is still queued, it is loaded first and the ad is
      // shown from message 11 or 12; otherwise the ad is shown now.
      case 8:
        GifAdPanel.this.adBitmap = ((Bitmap)msg.obj);
        if ((GifAdPanel.this.adItem != null) && (GifAdPanel.this.messageQueue.contains(Integer.valueOf(10001)))) {
          GifAdPanel.this.loadNextResource();
        } else {
          GifAdPanel.this.setBitmap(GifAdPanel.this.adBitmap);
        }
        break;
      case 9:
        // Same as message 8, for an animated ad image.
        GifAdPanel.this.adGifDrawable = ((GifDrawable)msg.obj);
        if (GifAdPanel.this.messageQueue.contains(Integer.valueOf(10001))) {
          GifAdPanel.this.loadNextResource();
        } else {
          GifAdPanel.this.setGif(GifAdPanel.this.adGifDrawable);
        }
        break;
      case 10:
        // The ad image failed to load: report the error and reset.
        GifAdPanel.this.handleFailure();
        break;
      case 11:
        // Click image loaded; the stored ad is shown now, and its layout includes the band because
        // clickBitmap is set.
        GifAdPanel.this.clickBitmap = ((Bitmap)msg.obj);
        if (GifAdPanel.this.adBitmap != null)
          GifAdPanel.this.setBitmap(GifAdPanel.this.adBitmap);
        else if (GifAdPanel.this.adGifDrawable != null) {
          GifAdPanel.this.setGif(GifAdPanel.this.adGifDrawable);
        }
        break;
      case 12:
        // Click image failed; the ad is shown without a band because clickBitmap stays null.
        if (GifAdPanel.this.adBitmap != null)
          GifAdPanel.this.setBitmap(GifAdPanel.this.adBitmap);
        else if (GifAdPanel.this.adGifDrawable != null)
          GifAdPanel.this.setGif(GifAdPanel.this.adGifDrawable);
        break;
      default:
      }
    }
  };

  /**
   * Receives load results and hands them to the handler as messages. Each result is checked
   * against the current adItem, so a late result for a replaced or reset ad is dropped.
   */
  private AdImageCallback imageCallback = new AdImageCallback()
  {

      @Override
      public void onSuccess(String path, Bitmap bitmap, int type, int hashCode)
      {
          if (LogUtils.mIsDebug) {
              LogUtils.d(GifAdPanel.this.logTag, "onSuccess() type=" + type);
          }

          // Rejected when there is no bitmap, after reset, when the path is empty, or when the
          // hash differs from the current adItem's, which means the request belonged to an earlier
          // ad.
          if (
                  (bitmap == null) ||
                          (GifAdPanel.this.state == 2) ||
                          (StringParser.allEmpty(path)) ||
                          (GifAdPanel.this.adItem == null) ||
                          (hashCode != GifAdPanel.this.adItem.hashCode())
                  ) {
              if (LogUtils.mIsDebug) {
                  LogUtils.d(GifAdPanel.this.logTag, "onSuccess() failed");
              }
          }else if (type == 10000){
              // The ad image must also match the current image URL exactly.
              if((StringParser.allEmpty(GifAdPanel.this.adItem.getImageUrl()))||(!path.equals(GifAdPanel.this.adItem.getImageUrl()))){
                  return;
              }
              Message message=Message.obtain();
              message.what=8;
              message.obj=bitmap;
              GifAdPanel.this.handler.sendMessage(message);
          }else if ((type == 10001)&&
                  (GifAdPanel.this.adItem.getClickThroughType() == 6)&&
                  (!StringParser.allEmpty(GifAdPanel.this.adItem.getClickThroughUrl()))&&
                  (path.equals(GifAdPanel.this.adItem.getClickThroughUrl()))
                  ) {
              // A click image is accepted only for click-through type 6, and only when the path
              // equals the current click URL.
              Message message = Message.obtain();
              message.what = 11;
              message.obj = bitmap;
              GifAdPanel.this.handler.sendMessage(message);
          }
      }

      // Animated results carry no type and are matched only by URL against the ad image URL, so
      // they are never taken as the click image.
      @Override
      public void onSuccess(String url, GifDrawable gifDrawable, int hashCode)
      {
          if (
                  (GifAdPanel.this.state == 2) ||
                          (StringParser.allEmpty(url)) ||
                          (GifAdPanel.this.adItem == null) ||
                          (StringParser.allEmpty(GifAdPanel.this.adItem.getImageUrl())) ||
                          (!url.equals(GifAdPanel.this.adItem.getImageUrl()))
                  ) {
              return;
          }
          Message message = Message.obtain();
          message.what = 9;
          message.obj = gifDrawable;
          GifAdPanel.this.handler.sendMessage(message);
      }

      @Override
      public void onFailure(Exception e, int type, int hashCode)
      {
          if ((GifAdPanel.this.adItem == null) || (hashCode != GifAdPanel.this.adItem.hashCode()))
          {
              if (LogUtils.mIsDebug) {
                  LogUtils.d(GifAdPanel.this.logTag, "onFailure() failed"); return;
              }
          }else if (type == 10000) {
              // A failed ad image ends the ad. State 2 makes later results drop, message 10
              // reports the error and resets, and clearing the queue keeps the click image from
              // loading.
              GifAdPanel.this.state = 2;
              GifAdPanel.this.handler.sendEmptyMessage(10);
              GifAdPanel.this.messageQueue.clear();
          } else if (type == 10001) {
              // A failed click image falls back to showing the ad without a band.
              GifAdPanel.this.handler.sendEmptyMessage(12);
          }
      }
  };

  /**
   * The host decides through isEnableShow whether the interaction band may be used; a null host
   * allows it.
   */
  public GifAdPanel(AdDisplayInfo host)
  {
    this.playerUiHost = host;
  }

  @Override
  public void initView(Context context, ViewGroup parent) {
    // Only the first call builds the views; later calls are ignored, even with a different parent.
    if (!this.initialized) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "initView()");
        }
        this.initialized = true;
        this.context = context;

        this.maxContainer = new VideoInRelativeLayout(context);//最外层
        // Starts or stops the state timer whenever the container's on-screen state flips,
        // including when an ancestor hides it, because isShown checks the whole parent chain.
        this.maxContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(GifAdPanel.this.logTag, "mMaxContainer:onGlobalLayout()");
                }
                boolean isVisibilityChange = GifAdPanel.this.maxContainerShown != GifAdPanel.this.maxContainer.isShown();
                if (isVisibilityChange)
                {
                    GifAdPanel.this.maxContainerShown = GifAdPanel.this.maxContainer.isShown();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(GifAdPanel.this.logTag, "mMaxContainer:isVisibilityChange:true, isMaxContainerShown:" + GifAdPanel.this.maxContainerShown);
                    }
                    if (GifAdPanel.this.maxContainerShown)
                    {
                        GifAdPanel.this.stateTimer.start();
                    }
                    else {
                        GifAdPanel.this.stateTimer.stop();
                    }

                }

                else if (LogUtils.mIsDebug) {
                    LogUtils.d(GifAdPanel.this.logTag, "mMaxContainer:isVisibilityChange:false");
                }
            }
        });
        // -2 is WRAP_CONTENT for both dimensions.
        parent.addView(this.maxContainer, new ViewGroup.LayoutParams(-2, -2));
        this.frameContainer = new VideoInFrameLayout(context);
        RelativeLayout.LayoutParams frameParam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The id lets actionTextParams place the band below this frame.
        this.frameContainer.setId(idCounter.getAndIncrement());
        // 14 is RelativeLayout.CENTER_HORIZONTAL.
        frameParam.addRule(14);
        maxContainer.addView(this.frameContainer,frameParam);
        this.gifView=new GifImageView(context);
        frameContainer.addView(gifView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to the size set in adjustViewSize, whatever its aspect ratio.
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);

        badgeView=new TextView(context);
        badgeView.setTextColor(Color.parseColor("#F1F1F1"));
        // 17 is Gravity.CENTER.
        badgeView.setGravity(17);
        badgeView.setBackgroundColor(Color.parseColor("#BF000000"));
        badgeView.setText(context.getResources().getString(R.string.ad_badge_text));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size is used as is; adjustBadge
        // rescales it later.
        badgeView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.ad_badge_text_size));
        badgeView.setVisibility(View.GONE);
        frameContainer.addView(badgeView, new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.ad_badge_width), context.getResources().getDimensionPixelSize(R.dimen.ad_badge_height)));
        actionTextView=new TextView(context);

        RelativeLayout.LayoutParams actionTextParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.ad_action_width), context.getResources().getDimensionPixelSize(R.dimen.ad_badge_width));

        actionTextParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.ad_action_top_margin);
        // 3 is RelativeLayout.BELOW, which places the band under the ad frame.
        actionTextParams.addRule(3, this.frameContainer.getId());
        actionTextParams.addRule(14);
        this.maxContainer.addView(this.actionTextView, actionTextParams);
        this.actionTextView.setText(buildActionText());
        this.actionTextView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.ad_badge_height));
        this.actionTextView.setGravity(17);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(90.0F);
        this.actionTextView.setBackgroundDrawable(background);
        if (this.actionTextHalfScale)
        {
            this.actionTextView.setTextScaleX(0.5F);
        }
        this.actionTextView.setVisibility(View.GONE);
        // Every load result from this loader goes to imageCallback.
        this.imageLoader = new AdDownloadHelper();
        this.imageLoader.setImgLoadListener(this.imageCallback);

        // Kept hidden until setDrawable shows a loaded ad.
        this.maxContainer.setVisibility(View.GONE);

        this.adLayoutHelper = new AdLayoutHelper(context);
    }
  }

  @Override
  public void onPrepare()
  {
  }

  @Override
  public boolean clickInteractionAd()
  {
      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "clickInteractionAd()");
      }
      boolean isCallBackUser = false;

      // A click is handled only while the band is actually on screen: the click image is loaded,
      // the container and band are shown, and a listener is set.
      if ((this.clickListener != null) && (this.clickBitmap != null) && (this.maxContainer.isShown()) && (this.actionTextView != null) && (this.actionTextView.isShown()))
      {
          if (this.adEventListener != null) {
              this.adEventListener.onAdResume(this.adItem.getType(), this.adItem.getId(), this.adItem.getClickThroughUrl());
          }
          this.clickListener.onClick(-1, this.clickBitmap);

          sendClickPingback();

          isCallBackUser = true;
      }
      else if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "clickInteractionAd() return false");
      }

      // Returns true to tell the caller the click was consumed.
      return isCallBackUser;
  }

  @Override
  public void reset()
  {
      // Before initView there are no views or helpers to clear.
      if (!this.initialized) {
          return;
      }
      // A close is reported only if the ad was visible on screen.
      if ((this.gifView.isShown()) && (this.adEventListener != null) && (this.adItem != null)) {
          this.adEventListener.onAdClose(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
      }
      this.adLayoutHelper.release();

      // State 2 makes imageCallback ignore results that are still in flight.
      this.state = 2;
      this.handler.removeMessages(6);
      this.handler.removeMessages(7);
      this.handler.removeMessages(8);
      this.handler.removeMessages(9);
      this.handler.removeMessages(10);
      this.handler.removeMessages(12);
      this.maxContainer.setVisibility(View.GONE);
      this.badgeView.setVisibility(View.GONE);
      this.gifView.setImageBitmap(null);
      this.gifView.setVisibility(View.GONE);
      this.actionTextView.setVisibility(View.GONE);

      this.stateTimer.stop();
      // Clearing the counters means a later restart finds no time left and resets instead of
      // reshowing.
      this.surplusTime = -1;
      this.alreadyShowTime = 0;

      this.adBitmap = null;
      this.clickBitmap = null;
      this.adGifDrawable = null;
      this.messageQueue.clear();
      this.paused = false;

      // With layoutInfo cleared, setScale skips relayout until the next ad is laid out.
      this.layoutInfo = null;
  }

  @Override
  public Rect getAdArea()
  {
      // Type 9 returns the last rect even when hidden, other types return it only while shown; the
      // result is null with no ad or before any layout.
      Rect rect = null;
      if (this.adItem != null)
          if (this.adItem.getType() == 9) {
              LogUtils.d(this.logTag, "getAdArea() adtype:WHOLE_CORNER rect" + rect);
              rect = this.displayRect;
          } else if (this.maxContainer.isShown()) {
              LogUtils.d(this.logTag, "getAdArea() adtype:" + this.adItem.getType() + "  mMaxContainerRect" + rect);
              rect = this.displayRect;
          } else {
              LogUtils.d(this.logTag, "getAdArea() adtype:" + this.adItem.getType() + "  is NOT shown!");
          }
      else {
          LogUtils.d(this.logTag, "getAdArea() mAdItem  is NOT null!");
      }
      return rect;
  }

  @Override
  public void setAdData(AdItem adItem)
  {
      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "setAdData(" + adItem + ")");
      }
      // Drops pending loads of the previous ad; loads already in flight are filtered by hash and
      // URL in imageCallback.
      this.messageQueue.clear();
      this.adItem = adItem;

      if ((this.adItem != null) && (this.adItem.getType() == 9))
      {
          // Type 9 gets a fixed duration; setDrawable multiplies it by 1000, giving 2147483000 ms,
          // which still fits in an int.
          this.adItem.setDuration(2147483);
      }

      // A null adItem gives no click-through type, so nothing is queued below.
      int type = this.adItem != null ? this.adItem.getClickThroughType() : -1;

      // With no image URL nothing loads and the panel stays hidden.
      if (!StringParser.allEmpty(getAdImageUrl()))
      {
          this.messageQueue.add(Integer.valueOf(10000));
          // The click image is queued only when getUrlType returns 1 for its URL and the
          // click-through type is 6 with the host allowing it.
          if ((isUrlValid(getClickUrl())) && (isInteractionSupported(type)))
          {
              this.messageQueue.add(Integer.valueOf(10001));
          }
          loadNextResource();
      }

  }

  /**
   * Starts one queued load, ad image first. The handler calls it again when the ad image arrives,
   * so the two loads run one after the other.
   */
  private void loadNextResource() {
      if (this.messageQueue.contains(Integer.valueOf(10000))) {
          startLoadUrl(getAdImageUrl(), 10000);

          if ((this.adEventListener != null) && (this.adItem != null))
          {
              this.adEventListener.onAdStart(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
          }

          // Removed after starting, so the handler then finds only the click image left in the
          // queue.
          this.messageQueue.remove(Integer.valueOf(10000));
      } else if (this.messageQueue.contains(Integer.valueOf(10001))) {
          startLoadUrl(getClickUrl(), 10001);
          this.messageQueue.remove(Integer.valueOf(10001));
      }
  }

  /**
   * Only getUrlType result 1 counts. For example, a URL classed as 2, which startLoadUrl loads as
   * an animation, is rejected as a click image, and an empty URL returns false.
   */
  private boolean isUrlValid(String url)
  {
      int type = -1;
      if (!StringParser.allEmpty(url)) {
          type = this.adLayoutHelper.getUrlType(url);
          if (LogUtils.mIsDebug) {
              LogUtils.d(this.logTag, "checkUrl(" + type + ")");
          }
          return type == 1;
      }

      return false;
  }

  private String getAdImageUrl() {
      return this.adItem != null ? this.adItem.getImageUrl() : "";
  }

  private String getClickUrl() {
      return this.adItem != null ? this.adItem.getClickThroughUrl() : "";
  }

  /**
   * True only for type 6, and then only when there is no host or the host's isEnableShow is true.
   */
  private boolean isInteractionSupported(int type) {
      boolean hasInteraction = false;
      if (type == 6) {
          if (LogUtils.mIsDebug) {
              LogUtils.d(this.logTag, "checkSupportInteraction:" + (this.playerUiHost == null ? this.playerUiHost : Boolean.valueOf(this.playerUiHost.isEnableShow())));
          }
          if ((this.playerUiHost == null) || (this.playerUiHost.isEnableShow())) {
              hasInteraction = true;
          }
      }
      return hasInteraction;
  }

  /**
   * Type 2 URLs load as an animation and type 1 as a bitmap, with state 4 marking the load in
   * flight. Other types start nothing and leave state unchanged. The adItem hash is passed along
   * so the callback can match the result.
   */
  private void startLoadUrl(String url, int urlType)
  {
      int urlScene = this.adLayoutHelper.getUrlType(url);
      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "startLoadUrl type" + urlScene);
      }
      if (urlScene == 2) {
          this.state = 4;
          this.imageLoader.loadGifAt(url, urlType, this.adItem.hashCode());
      } else if (urlScene == 1) {
          this.state = 4;
          this.imageLoader.loadImageAt(url, urlType, this.adItem.hashCode()); }
  }

  @Override
  public void notifyRestart()
  {
      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "notifyRestart()");
      }
      // Restarts only an ad that a pause hid; if it is still shown, there is nothing to do.
      if ((this.paused) && (this.maxContainer != null) && (!this.maxContainer.isShown())) {
          this.paused = false;
          notifyState(false);
      }
  }

  @Override
  public void notifyPause()
  {
      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "notifyPause()");
      }
      // State 3 is set even when nothing is shown, so a load that completes later leaves the ad
      // hidden in setDrawable.
      this.state = 3;
      if ((!this.paused) && (this.maxContainer != null) && (this.maxContainer.isShown())) {
          this.paused = true;
          notifyState(true);
      }
  }

  private void notifyState(boolean paused)
  {
      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "notifyState(" + paused + ")");
      }
      if (this.adItem != null)
        if (paused) {
            if (this.state == 4) {
                this.alreadyShowTime = 0;
            }
            // Example: duration 10 and alreadyShowTime 4 give surplusTime 6, so a restart shows
            // the ad for 6 more seconds.
            this.surplusTime = (this.adItem.getDuration() - this.alreadyShowTime);
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "notifyState() alreadyShowTime=" + this.alreadyShowTime);
            }
            if (this.maxContainer.isShown()) {
                this.maxContainer.setVisibility(View.GONE);
                this.stateTimer.stop();
            }
            // Cancels the end-of-display reset and the tick, so paused time is not counted.
            this.handler.removeMessages(6);
            this.handler.removeMessages(7);
        } else {
            // Resumes only with time left, when not reset, and after at least one counted second;
            // otherwise it resets.
            if ((this.surplusTime > 0)
                    && (this.state != 2)
                    && (this.alreadyShowTime > 0)) {
                this.state = 1;
                this.maxContainer.setVisibility(View.VISIBLE);
                this.stateTimer.start();

                // Example: surplusTime 6 schedules the reset after 6000 ms.
                this.handler.sendEmptyMessageDelayed(6, this.surplusTime * 1000);
                this.handler.sendEmptyMessageDelayed(7, 1000L);

                if (this.surplusTime == this.adItem.getDuration()) {
                    sendShowPingback();
                }

            } else {
                reset();
            }

            if (LogUtils.mIsDebug)
                LogUtils.d(this.logTag, "notifyState() mSurplusTime=" + this.surplusTime + ", mState=" + this.state);
        }
  }

  /**
   * Final step shared by bitmap and animated ads: lay out the views, set the image, then show or
   * suppress the ad depending on state.
   */
  private void setDrawable(Drawable drawable)
  {
      if ((this.gifView == null) || (this.adItem == null)) {
          if (LogUtils.mIsDebug) {
              LogUtils.d(this.logTag, "setDrawable=" + drawable);
          }
          return;
      }

      AdLayoutInfo info = computeLayoutInfo();
      // Without a layout the ad is not shown.
      if (info == null) {
          return;
      }
      adjustViewSize(info);
      this.gifView.setImageDrawable(drawable);
      this.gifView.setVisibility(View.VISIBLE);

      adjustBadge();
      adjustActionText();

      // First display after a load: show now, count this as second 1, end after the full duration
      // (duration 15 gives message 6 after 15000 ms), and start the ticks.
      if (this.state == 4) {
          this.maxContainer.setVisibility(View.VISIBLE);
          this.stateTimer.start();
          this.alreadyShowTime = 1;
          this.handler.sendEmptyMessageDelayed(6, this.adItem.getDuration() * 1000);
          this.handler.sendEmptyMessageDelayed(7, 1000L);

          sendShowPingback();

          this.state = 1;
      }
      else if (this.state == 3) {
          // Paused while loading: the ad stays hidden and state 2 stops the pause logic from
          // reviving it.
          this.state = 2;
          this.maxContainer.setVisibility(View.GONE);
          this.stateTimer.stop();
      }

      // Reported after each drawable is set, whether or not the ad became visible.
      if (this.adEventListener != null)
          this.adEventListener.onAdClick(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());

      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "setDrawable=" + drawable);
      }
  }

  /**
   * Stores the result in layoutInfo so that setScale can lay the views out again later.
   */
  private AdLayoutInfo computeLayoutInfo()
  {
      if ((this.adLayoutHelper != null) && (this.adItem != null)) {
          this.layoutInfo = this.adLayoutHelper.calculateLayout(this.adItem.getImageMaxWidthScale(), this.adItem.getImageMaxHeightScale(), this.adItem.getImageXScale(), this.adItem.getImageYScale(), this.adItem.getImageWidth(), this.adItem.getImageHeight());

          return this.layoutInfo;
      }

      return null;
  }

  /**
   * With a band, the container is at least ad_action_width wide and ad_band_extra_height taller,
   * and all sizes are then scaled. Example: info 100×60, action width 150, extra 40, scale 2×1.5
   * gives an image of 200×90 and a container of 300×150.
   */
  private void adjustViewSize(AdLayoutInfo info)
  {
      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "adjustViewSize()");
      }
      RelativeLayout.LayoutParams lpContainerView = (RelativeLayout.LayoutParams)this.maxContainer.getLayoutParams();
      FrameLayout.LayoutParams lpGifImageView = (FrameLayout.LayoutParams)this.gifView.getLayoutParams();

      float width = 0.0F;
      float height = 0.0F;
      if (hasClickBand()) {
          width = Math.round(info.getWidth()) < this.context.getResources().getDimensionPixelSize(R.dimen.ad_action_width) ? this.context.getResources().getDimensionPixelSize(R.dimen.ad_action_width) : info.getWidth();

          height = info.getHeight() + this.context.getResources().getDimensionPixelSize(R.dimen.ad_band_extra_height);
      }
      else {
          width = info.getWidth();
          height = info.getHeight();
      }

      // Position comes from the layout info, scaled like the sizes.
      lpContainerView.topMargin = Math.round(info.getTop() * this.scaleY);
      lpContainerView.leftMargin = Math.round(info.getLeft() * this.scaleX);

      lpGifImageView.width = Math.round(info.getWidth() * this.scaleX);
      lpGifImageView.height = Math.round(info.getHeight() * this.scaleY);

      this.frameContainer.setDimension(
              Math.round(info.getWidth() * this.scaleX),
              Math.round(info.getHeight() * this.scaleY));

      this.maxContainer.setDimension(
              Math.round(width * this.scaleX),
              Math.round(height * this.scaleY));
      this.maxContainer.setLayoutParams(lpContainerView);

      // Covers the band too, in the parent's coordinates; getAdArea returns it.
      this.displayRect = new Rect(lpContainerView.leftMargin, lpContainerView.topMargin, 
              Math.round(width * this.scaleX) + lpContainerView.leftMargin, 
              Math.round(height * this.scaleY) + lpContainerView.topMargin);

      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "adjustViewSize() mDisplayRect " + this.displayRect);
      }
      this.gifView.setLayoutParams(lpGifImageView);
  }

  /**
   * Badge width, height and text size all scale by scaleX alone.
   */
  private void adjustBadge() {
      if ((this.adItem == null) || (this.badgeView == null)) {
          return;
      }
      FrameLayout.LayoutParams lpAdTipsTextView = (FrameLayout.LayoutParams)this.badgeView.getLayoutParams();
      lpAdTipsTextView.width = ((int)(this.context.getResources().getDimensionPixelSize(R.dimen.ad_badge_width) * this.scaleX));
      lpAdTipsTextView.height = ((int)(this.context.getResources().getDimensionPixelSize(R.dimen.ad_badge_height) * this.scaleX));

      this.badgeView.setLayoutParams(lpAdTipsTextView);

      this.badgeView.setTextSize(0, this.context.getResources().getDimensionPixelSize(R.dimen.ad_badge_text_size) * this.scaleX);

      if (this.adItem.isNeedAdBadge()) {
          this.badgeView.setVisibility(View.VISIBLE);
      }
      else
          this.badgeView.setVisibility(View.GONE);
  }

  /**
   * The band is sized and shown only when hasClickBand holds; otherwise it keeps the GONE state
   * set by initView or reset.
   */
  private void adjustActionText()
  {
      if (hasClickBand()) {
          RelativeLayout.LayoutParams lpAdTipsTextView = (RelativeLayout.LayoutParams)this.actionTextView.getLayoutParams();

          lpAdTipsTextView.height = ((int)(this.context.getResources().getDimensionPixelSize(R.dimen.ad_badge_width) * this.scaleX));
          lpAdTipsTextView.topMargin = ((int)(this.context.getResources().getDimensionPixelSize(R.dimen.ad_action_top_margin) * this.scaleX));

          // Half width pairs with the half text scale set in initView.
          if (this.actionTextHalfScale) {
              lpAdTipsTextView.width = ((int)(this.context.getResources().getDimensionPixelSize(R.dimen.ad_action_width) * 0.5F * this.scaleX));
          }
          else {
              lpAdTipsTextView.width = ((int)(this.context.getResources().getDimensionPixelSize(R.dimen.ad_action_width) * this.scaleX));
          }
          this.actionTextView.setLayoutParams(lpAdTipsTextView);

          this.actionTextView.setTextSize(0, this.context.getResources().getDimensionPixelSize(R.dimen.ad_badge_height) * this.scaleX);
          this.actionTextView.setVisibility(View.VISIBLE);
      }
  }

  /**
   * A band exists only for type 6 with the click image loaded; layout, pingbacks and
   * dismissBandAid all test this.
   */
  private boolean hasClickBand()
  {
      return (this.adItem != null) && (this.actionTextView != null) && (this.adItem.getClickThroughType() == 6) && (this.clickBitmap != null);
  }

  private SpannableStringBuilder buildActionText()
  {
      String text = "";
      SpannableStringBuilder builder = new SpannableStringBuilder();
      // The text is fixed, so atxt is always "OK" here.
      text = "OK";

      if (!StringParser.allEmpty(text)) {
          text = text.trim();
          // Only texts of three or more characters are cut to their first two: "ABCDE" gives "AB",
          // while "OK" is kept.
          String atxt = text.length() >= 3 ? text.substring(0, 2).trim() : text;
          SpannableString action = new SpannableString(this.context.getResources().getString(R.string.ad_action_prefix));

          // Colors the first character of the prefix; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The
          // prefix resource must not be empty.
          action.setSpan(new ForegroundColorSpan(-5066062), 0, 1, 33);
          builder.append(action);

          String atxtWithSuffix = atxt + this.context.getResources().getString(R.string.ad_action_key_suffix);
          SpannableString atxtSpan = new SpannableString(atxtWithSuffix);

          atxtSpan.setSpan(new ForegroundColorSpan(-19456), 0, atxtWithSuffix.length(), 33);

          builder.append(atxtSpan);

          SpannableString left = new SpannableString(this.context.getResources().getString(R.string.ad_action_tail));

          // The tail resource must have at least three characters, or setSpan throws.
          left.setSpan(new ForegroundColorSpan(-5066062), 0, 3, 33);
          builder.append(left);
      }

      if (LogUtils.mIsDebug) {
          LogUtils.d(this.logTag, "initActionTxt() builder=" + builder.toString());
      }
      return builder;
  }

  /**
   * Calls the listener's onAdPause before showing; a null bitmap shows nothing.
   */
  private void setBitmap(Bitmap bitmap)
  {
      if ((this.adEventListener != null) && (this.adItem != null)) {
          this.adEventListener.onAdPause(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
      }

      if (bitmap != null) {
          BitmapDrawable drawable = new BitmapDrawable(bitmap);
          setDrawable(drawable);
      }
  }

  /**
   * Same as setBitmap, for an animated image.
   */
  private void setGif(GifDrawable gifDrawable) {
      if ((this.adEventListener != null) && (this.adItem != null)) {
          this.adEventListener.onAdPause(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
      }

      if (gifDrawable != null)
          setDrawable(gifDrawable);
  }

  /**
   * Reports the error to the listener, then fully resets.
   */
  private void handleFailure() {
      if ((this.adEventListener != null) && (this.adItem != null)) {
          this.adEventListener.onAdError(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
      }
      reset();
  }

  @Override
  public void setTextHalfScale(boolean half)
  {
      this.actionTextHalfScale = half;
  }

  @Override
  public void setAdStateListener(AdStateListener l)
  {
      this.adEventListener = l;
  }

  @Override
  public void setClickListener(AdClickListener l)
  {
      this.clickListener = l;
  }

  /**
   * No show pingback is sent for type 9. For other types, the band or cover label is chosen by the
   * same test as hasClickBand.
   */
  private void sendShowPingback() {
    String eid = UniPlayerSdk.getInstance().getCurrentEventId();
    if (this.adItem == null)
    {
        return;
    }

    if (this.adItem.getType() == 9) {
        if (LogUtils.mIsDebug) {
            LogUtils.w("sendShowPingback: adType=" + this.adItem.getType() + ", WHOLE_CORNER not need pingback.");
        }
        return;
    }

    String bannerType = null;
    String block = null;

    if ((this.adItem.getClickThroughType() == 6) && (this.clickBitmap != null))
    {
        bannerType = "ad_band_aid";
        block = "ad_band_aid";
    }
    else
    {
        bannerType = "ad_cover";
        block = "ad_cover";
    }

    PingBackParams params = new PingBackParams();
    params.add("t", "21");
    params.add("bstp", "1");
    params.add("qtcurl", bannerType);
    params.add("e", eid);
    params.add("block", block);

    PingBack.getInstance().postPingBackToLongYuan(params.build());
  }

  /**
   * Sent only from clickInteractionAd, so it always carries the band labels.
   */
  private void sendClickPingback() {
    String eid = UniPlayerSdk.getInstance().getCurrentEventId();
    if (this.adItem == null) {
        return;
    }

    PingBackParams params = new PingBackParams();
    params.add("t", "20");
    params.add("block", "ad_band_aid");
    params.add("rt", "i");
    params.add("rseat", "ok");
    params.add("rpage", "ad_band_aid");
    params.add("e", eid);

    PingBack.getInstance().postPingBackToLongYuan(params.build());
  }

  @Override
  public boolean isAdVisible()
  {
      // Checks only this view's own flag, so it can return true while an ancestor is hidden,
      // unlike the isShown checks used elsewhere.
      return (this.maxContainer != null) && (this.maxContainer.getVisibility() == View.VISIBLE);
  }

  @Override
  public void dismissBandAid()
  {
      // Removes the ad only when it carries a band.
      if ((this.adItem != null) && (this.adItem.getClickThroughType() == 6) && (this.clickBitmap != null))
      {
          reset();
      }
  }

  /**
   * The scale is stored first, so an ad laid out later uses it even when relayout is skipped now.
   */
  @Override
  public void setScale(float scaleW, float scaleH) {
      this.scaleX = scaleW;
      this.scaleY = scaleH;
      if ((!this.initialized) || (this.maxContainer == null) || (this.adLayoutHelper == null) || (this.adItem == null) || (this.layoutInfo == null))
      {
          return;
      }
      adjustViewSize(this.layoutInfo);
      adjustBadge();
      adjustActionText();
  }

  @Override
  public void setStateTimerCallback(OverlayVisibilityListener callback)
  {
      // Replaces the notifier; later start and stop calls go to the new one.
      this.stateTimer = new VisibilityNotifier(callback);
  }
}
