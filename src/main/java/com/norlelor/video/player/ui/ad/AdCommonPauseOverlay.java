/*
 * Shows a pause-time ad overlay, as either a bitmap image (optionally with a QR panel beside it)
 * or content drawn by a PauseRenderer. setAdData clears the previous ad and builds the views on
 * first use. It then computes a size zone through AdLayoutHelper and either starts an asynchronous
 * load or takes the item's ready bitmap. Bitmaps from imageCallback and setQRBitmap, and the
 * renderer's onReady signal passed through mMainThreadHandler, all end in showPanel. showPanel
 * displays only when adItem and zoneInfo exist and show() has set mType to 2, unless the item's
 * tag is 10001. hide() and resetState undo the display, and switchScreen rescales every laid-out
 * size by mScale.
 */
package com.norlelor.video.player.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.ad.common.PanelStyle;
import com.norlelor.video.player.ui.ad.common.QRPanel;
import com.norlelor.video.player.ui.ad.hint.ResourceUtils;
import com.norlelor.video.webview.data.BridgeParams;

import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The child views exist only after the first non-null setAdData; resetState, hide, switchScreen
 * and isOverlayShown check mInitized before touching them.
 */
public class AdCommonPauseOverlay extends RelativeLayout
{
  /**
   * Receives the results of adLayoutHelper.loadImage, registered in setAdData; the load-success
   * event is reported to the listener whether or not the bitmap is then used.
   */
  AdImageCallback imageCallback = new AdImageCallback()
  {
    @Override
    public void onSuccess(String url, Bitmap bitmap, int type, int code)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(AdCommonPauseOverlay.this.logTag, "onSuccess url=" + url + ", mState=" + AdCommonPauseOverlay.this.mType);
      }
      if ((AdCommonPauseOverlay.this.adStateListener != null) && (AdCommonPauseOverlay.this.adItem != null)) {
        AdCommonPauseOverlay.this.adStateListener.onAdLoaded(6, AdCommonPauseOverlay.this.adItem.getId(), AdCommonPauseOverlay.this.adItem.getImageUrl());
      }
      if (AdCommonPauseOverlay.this.adItem != null)
      {
        String str = AdCommonPauseOverlay.this.adItem.getImageUrl();
        // The bitmap is kept only if it belongs to the current item's URL and the overlay is still
        // in the pause state, so a download for an earlier item, or one finishing after hide(), is
        // dropped.
        if ((!StringParser.allEmpty(str)) && (str.equals(url)) && (AdCommonPauseOverlay.this.mType == 2))
        {
          AdCommonPauseOverlay.this.adBitmap = bitmap;
          AdCommonPauseOverlay.this.showPendingPanel();
        }
      }
    }
    
    @Override
    public void onFailure(Exception e, int type, int code)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(AdCommonPauseOverlay.this.logTag, "updateImageView onFailure", e);
      }
      if ((AdCommonPauseOverlay.this.adStateListener != null) && (AdCommonPauseOverlay.this.adItem != null)) {
        AdCommonPauseOverlay.this.adStateListener.onAdError(6, AdCommonPauseOverlay.this.adItem.getId(), AdCommonPauseOverlay.this.adItem.getImageUrl());
      }
      // Writes the same values as hide(), so later showPanel calls return early for items not
      // tagged 10001 until show() is called again.
      AdCommonPauseOverlay.this.mType = 3;
      AdCommonPauseOverlay.this.mDisplayMode = 3;
    }
    
    @Override
    public void onSuccess(String url, GifDrawable gif, int code) {}
  };
  private Bitmap adBitmap;
  private TextView adBadgeView;
  private AdDisplayInfo adProfile;
  private WrapperAdItem adItem;
  private AdLayoutHelper adLayoutHelper;
  private AdStateListener adStateListener;
  private ImageView adView;
  private boolean lastShown;
  private String logTag;
  private int mDisplayMode;
  private FrameLayout mContainer;
  private Context mContext;
  private TextView mHintView;
  private boolean mInitized;
  
  /**
   * The no-argument Handler binds to the looper of the thread that builds this view, so the
   * renderer's ready signal is handled there; resetState removes pending messages so a ready
   * signal from a previous ad cannot show the next one.
   */
  private Handler mMainThreadHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(AdCommonPauseOverlay.this.logTag, "handleMessage() what=" + msg.what);
      }
      switch (msg.what)
      {
      case 100: 
        // Switches from layout mode 100 to display mode 103; showPanel still needs adItem,
        // zoneInfo and the pause state.
        AdCommonPauseOverlay.this.mDisplayMode = 103;
        AdCommonPauseOverlay.this.showPanel(103);
        break;
      default: 
        break;
      }
    }
  };
  
  /**
   * Passed to PauseRenderer when it is created in initContainer; only onReady has an effect, and
   * the other callbacks are empty.
   */
  H5StatusListener h5StatusListener = new H5StatusListener()
  {
    @Override
    public void onBridgeResult(int type, BridgeParams params) {}
    
    @Override
    public String onBridgeCall(int type, BridgeParams params)
    {
      return null;
    }
    
    @Override
    public void onClose() {}
    
    @Override
    public void onPageFinished(String cookie, String uid, String account, String nickname, String vipDate, int userType, boolean lichi) {}
    
    @Override
    public void onPageStarted(String cookie, String uid, String account, String nickname, String vipDate, int userType, boolean lichi) {}
    
    @Override
    public void onReady()
    {
      // Posting a message instead of calling showPanel directly moves the view changes onto the
      // handler's thread.
      AdCommonPauseOverlay.this.mMainThreadHandler.sendEmptyMessage(100);
    }
    
    @Override
    public void onRefresh() {}
  };
  /**
   * Zoom factor from switchScreen, multiplied into every width, height, margin and text size in
   * the layout methods; 1.0 leaves resource sizes unchanged.
   */
  private float mScale = 1.0F;
  private PauseRenderer mTagRenderer;
  private int mType;
  /**
   * Starts with a null listener and is replaced as a whole by
   * setOnOverlayVisibilityChangedListener.
   */
  private VisibilityNotifier mVisibilityNotifier = new VisibilityNotifier(null);
  private QRPanel qrPanel;
  private Bitmap qrcodeBitmap;
  /**
   * Passed to every computeZoneInfo call as the share of the screen the zone may use.
   */
  private float screenProportion = 0.84F;
  int sdkVersion = Build.VERSION.SDK_INT;
  /**
   * Static, so each overlay's container gets a distinct id; initHintText needs that id to place
   * the hint below the container.
   */
  private static final AtomicInteger sViewIdGenerator = new AtomicInteger(38047);
  private ZoneInfo zoneInfo;
  
  /**
   * None of the constructors creates child views; that is deferred to initContainer.
   */
  public AdCommonPauseOverlay(Context context)
  {
    super(context);
    this.mContext = context;
    this.logTag = ("Player/UI/AdCommonPauseOverlay@" + Integer.toHexString(hashCode()));
  }
  
  public AdCommonPauseOverlay(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mContext = context;
    this.logTag = ("Player/UI/AdCommonPauseOverlay@" + Integer.toHexString(hashCode()));
  }
  
  public AdCommonPauseOverlay(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    this.logTag = ("Player/UI/AdCommonPauseOverlay@" + Integer.toHexString(hashCode()));
  }
  
  /**
   * Sizes the child views for a mode: 100/103 size the renderer, 101/104 size the image only, and
   * 102/105 size the image plus the QR panel; any other mode, such as 3 after a reset, changes
   * nothing. Only 102 restyles the QR panel, so a later switchScreen in mode 105 just resizes it.
   */
  private void applyDisplayState(int displayMode)
  {
    if ((this.zoneInfo == null) || (this.adItem == null)) {
      return;
    }
    switch (displayMode)
    {
    case 100: 
    case 103: 
      layoutRenderer();
      layoutBadge();
      layoutHint();
      return;
    case 101: 
    case 104: 
      layoutImage();
      layoutBadge();
      layoutHint();
      return;
    case 102: 
      applyPanelStyles();
      break;
    case 105: 
      break;
    default: 
      return;
    }
    // QR layouts (102, 105) place the QR panel beside the image
    layoutImage();
    layoutQRPanel();
    layoutBadge();
    layoutHint();
    // Runs after the panel's layout params are updated, so its inner parts follow the same zoom.
    this.qrPanel.resetSize(this.mScale);
  }
  
  /**
   * Builds the styles for the title, QR image, description and divider line; all four share one
   * width resource, so the stacked parts line up in a column.
   */
  private void applyPanelStyles()
  {
    this.qrPanel.setBackgroundColor(Color.parseColor("#CC222222"));
    PanelStyle titleStyle = new PanelStyle();
    titleStyle.setTextSize(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.HH)).setTextColor(Color.parseColor("#f8f8f8")).setMarginBottom(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Ih)).setMarginTop(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Ge)).setHeight(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.wo)).setWidth(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.pQ));
    this.qrPanel.setTitleParams(titleStyle);
    PanelStyle qrStyle = new PanelStyle();
    qrStyle.setWidth(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.pQ)).setHeight(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.So)).setMarginTop(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Ge)).setMarginBottom(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Ge)).setPaddingTop(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.ug)).setPaddingRight(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.ug)).setPaddingBottom(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.ug)).setPaddingLeft(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.ug)).setBackgroundColor(Color.parseColor("#FFFFFF"));
    this.qrPanel.setQRParams(qrStyle);
    PanelStyle descriptionStyle = new PanelStyle();
    descriptionStyle.setWidth(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.pQ)).setHeight(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Ic)).setMarginBottom(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Lj)).setMarginTop(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.FR)).setTextSize(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.FA)).setTextColor(Color.parseColor("#b2b2b2"));
    this.qrPanel.setDescriptionParams(descriptionStyle);
    PanelStyle lineStyle = new PanelStyle();
    lineStyle.setWidth(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.pQ)).setMarginBottom(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.FC)).setMarginTop(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Ge)).setHeight(ResourceUtils.getDimensionPixelSize(this.mContext, R.b.Oz));
    this.qrPanel.setLineParams(lineStyle);
  }
  
  /**
   * Picks the layout mode from the render type: 4 uses the renderer, and 2 splits on isNeedQR. The
   * boolean passed to computeZoneInfo is true for the renderer and QR layouts and false for the
   * image-only layout. Any other render type, or a null result from the helper, leaves zoneInfo
   * null, and showPanel then never displays.
   */
  private void computeZone()
  {
    if (this.adItem == null) {
      return;
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "figureZone bitmap=" + this.adBitmap + ",mQrBitmap=" + this.qrcodeBitmap);
    }
    if (this.adItem.getRenderType() == 4)
    {
      this.zoneInfo = this.adLayoutHelper.computeZoneInfo(this.adItem.getImageWidthScale(), this.adItem.getImageHeightScale(), this.adItem.getImageWidth(), this.adItem.getImageHeight(), true, this.screenProportion);
      if ((this.zoneInfo != null) && (this.mTagRenderer != null))
      {
        // Modes 100–102 only size views; the matching display modes 103–105 are chosen later when
        // content is ready.
        this.mDisplayMode = 100;
        applyDisplayState(this.mDisplayMode);
      }
    }
    else if (this.adItem.getRenderType() == 2)
    {
      if (this.adItem.isNeedQR())
      {
        this.zoneInfo = this.adLayoutHelper.computeZoneInfo(this.adItem.getImageWidthScale(), this.adItem.getImageHeightScale(), this.adItem.getImageWidth(), this.adItem.getImageHeight(), true, this.screenProportion);
        if (this.zoneInfo != null)
        {
          this.mDisplayMode = 102;
          applyDisplayState(this.mDisplayMode);
        }
      }
      else
      {
        this.zoneInfo = this.adLayoutHelper.computeZoneInfo(this.adItem.getImageWidthScale(), this.adItem.getImageHeightScale(), this.adItem.getImageWidth(), this.adItem.getImageHeight(), false, this.screenProportion);
        if (this.zoneInfo != null)
        {
          this.mDisplayMode = 101;
          applyDisplayState(this.mDisplayMode);
        }
      }
    }
  }
  
  /**
   * Reads the dimension through the raw Resources of the constructor's context.
   */
  private int getDimenPx(int resId)
  {
    return this.mContext.getResources().getDimensionPixelSize(resId);
  }
  
  /**
   * Builds the view tree once. The container is added and given its id before initHintText uses
   * that id in a BELOW rule. Children go into a FrameLayout in this order, so later ones (badge,
   * QR panel) draw over the image. The badge's RelativeLayout params are converted to FrameLayout
   * params by addView, which lets layoutBadge cast them later.
   */
  @SuppressLint({"NewApi"})
  private void initContainer()
  {
    this.mContainer = new FrameLayout(this.mContext);
    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 14 centers the container horizontally, with a top margin from resources.
    containerParams.addRule(14);
    containerParams.setMargins(0, getDimenPx(R.b.nU), 0, 0);
    addView(this.mContainer, containerParams);
    this.mContainer.setId(sViewIdGenerator.getAndIncrement());
    this.mContainer.setVisibility(8);
    // Reports only real changes in the container's isShown(), which also reflects hidden
    // ancestors; lastShown starts false, so the first layout where the container is visible
    // triggers notifyShown.
    this.mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        if (LogUtils.mIsDebug) {
          LogUtils.d(AdCommonPauseOverlay.this.logTag, "mContainer:onGlobalLayout()");
        }
        if (AdCommonPauseOverlay.this.lastShown != AdCommonPauseOverlay.this.mContainer.isShown())
        {
          AdCommonPauseOverlay.this.lastShown = AdCommonPauseOverlay.this.mContainer.isShown();
          if (LogUtils.mIsDebug) {
            LogUtils.d(AdCommonPauseOverlay.this.logTag, "mContainer:isVisibilityChange:true, mContainer:" + String.valueOf(AdCommonPauseOverlay.this.mContainer));
          }
          if (AdCommonPauseOverlay.this.lastShown) {
            AdCommonPauseOverlay.this.mVisibilityNotifier.notifyShown();
          } else {
            AdCommonPauseOverlay.this.mVisibilityNotifier.notifyHidden();
          }
        }
        else if (LogUtils.mIsDebug)
        {
          LogUtils.d(AdCommonPauseOverlay.this.logTag, "mContainer:isVisibilityChange:false");
        }
      }
    });
    this.adView = new ImageView(this.mContext);
    FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(-2, -2);
    // FIT_XY stretches the bitmap to exactly the zone size set by layoutImage, ignoring its aspect
    // ratio.
    this.adView.setScaleType(ImageView.ScaleType.FIT_XY);
    this.adView.setVisibility(8);
    this.mContainer.addView(this.adView, adViewParams);
    // The renderer is given the container and h5StatusListener; its readiness arrives through
    // onReady.
    this.mTagRenderer = new PauseRenderer(this.mContainer, this.mContext, this.h5StatusListener);
    this.adBadgeView = new TextView(this.mContext);
    RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(getDimenPx(R.b.abJ), getDimenPx(R.b.abF));
    this.adBadgeView.setBackgroundColor(Color.parseColor("#BF000000"));
    this.adBadgeView.setText(this.mContext.getResources().getString(R.d.b));
    this.adBadgeView.setTextSize(0, getDimenPx(R.b.abH));
    this.adBadgeView.setGravity(17);
    this.adBadgeView.setTextColor(Color.parseColor("#F1F1F1"));
    this.adBadgeView.setVisibility(8);
    this.mContainer.addView(this.adBadgeView, badgeParams);
    this.qrPanel = new QRPanel(this.mContext);
    FrameLayout.LayoutParams qrPanelParams = new FrameLayout.LayoutParams(-2, -2);
    this.mContainer.addView(this.qrPanel, qrPanelParams);
    // init() runs after the panel is attached to the container.
    this.qrPanel.init();
    // Must run after the container has its id, because the hint's BELOW rule refers to it.
    initHintText();
  }
  
  /**
   * Dereferences adProfile, so setAdProfile must be called before the first non-null setAdData.
   * The hint is a direct child of this RelativeLayout, centered below the container.
   */
  @SuppressLint({"NewApi"})
  private void initHintText()
  {
    this.mHintView = new TextView(this.mContext);
    RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(getDimenPx(R.b.FI), getDimenPx(R.b.JB));
    GradientDrawable background = new GradientDrawable();
    background.setColor(Color.parseColor("#99000000"));
    // The large fixed radius makes the ends of the hint fully rounded at the sizes used here.
    background.setCornerRadius(90.0F);
    this.mHintView.setBackgroundDrawable(background);
    this.mHintView.setGravity(17);
    this.mHintView.setTextColor(Color.parseColor("#ffffff"));
    hintParams.addRule(3, this.mContainer.getId());
    hintParams.addRule(14);
    SpannableStringBuilder hintBuilder = new SpannableStringBuilder();
    String pausedAdText = this.adProfile.getHidePausedAdText();
    if (!StringParser.allEmpty(pausedAdText))
    {
      String shortText = pausedAdText.trim();
      // Texts of three or more characters are cut to their first two characters: "  Menu " trims
      // to "Menu", becomes "Me", and then gets the resource suffix; a one- or two-character text
      // is kept whole.
      if (shortText.length() >= 3) {
        shortText = shortText.substring(0, 2).trim();
      }
      shortText = shortText + this.mContext.getResources().getString(R.d.j);
      SpannableString coloredText = new SpannableString(shortText);
      // The span covers the whole short text, and flag 33 is exclusive at both ends, so the text
      // appended after it does not take the color.
      coloredText.setSpan(new ForegroundColorSpan(-19200), 0, shortText.length(), 33);
      // The hint reads as a prefix resource, then the colored key text, then a suffix resource.
      hintBuilder.append(this.mContext.getResources().getString(R.d.c)).append(coloredText).append(this.mContext.getResources().getString(R.d.i));
      this.mHintView.setText(hintBuilder);
    }
    // When the profile text is empty, no text is set, and updateHintVisibility later keeps the
    // hint hidden.
    this.mHintView.setVisibility(8);
    addView(this.mHintView, hintParams);
  }
  
  /**
   * Scales the badge size and text size; -1 margins leave the current margins unchanged. For
   * example, a 40px width at mScale 1.5 becomes 60px.
   */
  private void layoutBadge()
  {
    updateFrameLayoutParams(this.adBadgeView, (int)(getDimenPx(R.b.abJ) * this.mScale), (int)(getDimenPx(R.b.abF) * this.mScale), -1, -1, -1, -1, (int)(getDimenPx(R.b.abH) * this.mScale));
  }
  
  /**
   * Same as layoutBadge for the hint, plus a scaled top margin that sets its gap below the
   * container.
   */
  private void layoutHint()
  {
    updateRelativeLayoutParams(this.mHintView, (int)(getDimenPx(R.b.FI) * this.mScale), (int)(getDimenPx(R.b.JB) * this.mScale), -1, (int)(getDimenPx(R.b.nI) * this.mScale), -1, -1, (int)(getDimenPx(R.b.FA) * this.mScale));
  }
  
  /**
   * Example: an 800x450 zone at mScale 0.5 gives a 400x225 image view.
   */
  private void layoutImage()
  {
    updateFrameLayoutParams(this.adView, (int)(this.zoneInfo.getWidth() * this.mScale), (int)(this.zoneInfo.getHeight() * this.mScale), -1, -1, -1, -1, -1);
  }
  
  private void layoutQRPanel()
  {
    // The panel takes the image's scaled height and a left margin equal to the image's scaled
    // width, which places it directly right of the image inside the FrameLayout.
    updateFrameLayoutParams(this.qrPanel, (int)(getDimenPx(R.b.GD) * this.mScale), (int)(this.zoneInfo.getHeight() * this.mScale), (int)(this.zoneInfo.getWidth() * this.mScale), -1, -1, -1, -1);
  }
  
  /**
   * The renderer gets the unscaled zone, height first, and does not use mScale.
   */
  private void layoutRenderer()
  {
    this.mTagRenderer.resize(this.zoneInfo.getHeight(), this.zoneInfo.getWidth());
  }
  
  /**
   * Starts loading content for the current item. Render type 4 loads the URL into the renderer,
   * which later signals onReady. Render type 2 downloads a bitmap that arrives in imageCallback.
   * An empty URL loads nothing, so nothing is shown.
   */
  private void loadImage()
  {
    if (this.adItem == null) {
      return;
    }
    String str = this.adItem.getImageUrl();
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "loadUrl:".concat(String.valueOf(str)));
    }
    if (!StringParser.allEmpty(str))
    {
      if (this.adItem.getRenderType() == 4)
      {
        this.mTagRenderer.setTitle(this.mContext.getResources().getString(R.d.p));
        this.mTagRenderer.loadUrl(str);
      }
      else if (this.adItem.getRenderType() == 2)
      {
        this.adLayoutHelper.loadImage(str);
      }
    }
  }
  
  /**
   * Hides and clears every child view, drops both bitmaps and the zone, and sets mode 3 so
   * applyDisplayState does nothing. adItem and mType are left as they are.
   */
  private void resetState()
  {
    if (!this.mInitized) {
      return;
    }
    this.mDisplayMode = 3;
    this.adView.setVisibility(8);
    this.qrPanel.setVisibility(8);
    this.qrPanel.clear();
    this.adView.setImageBitmap(null);
    this.mContainer.setVisibility(8);
    this.adBadgeView.setVisibility(8);
    if (this.mTagRenderer != null) {
      this.mTagRenderer.hide();
    }
    // With zoneInfo null, showPanel and applyDisplayState return early until computeZone runs
    // again.
    this.zoneInfo = null;
    this.adBitmap = null;
    this.qrcodeBitmap = null;
    this.mMainThreadHandler.removeMessages(100);
  }
  
  /**
   * The block label depends on the render type and whether a QR panel was visible; other render
   * types send an empty block.
   */
  private void sendHidePingback(int renderType, boolean hasQR)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.e(this.logTag, "sendPauseHidePingback()");
    }
    String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
    String block = "";
    if (renderType == 4) {
      block = "ad_pause_dynamic";
    } else if (renderType == 2) {
      block = hasQR ? "ad_pause_static_QR" : "ad_pause_static";
    }
    PingBackParams pingBackParams = new PingBackParams();
    pingBackParams.add("t", "20");
    pingBackParams.add("block", block);
    pingBackParams.add("rt", "i");
    pingBackParams.add("rseat", "hide");
    pingBackParams.add("rpage", "pause_ad");
    pingBackParams.add("e", eventId);
    PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
  }
  
  /**
   * Returns when there is no item. Render type 2 items tagged 10001 use their own label for both
   * qtcurl and block instead of the pause labels.
   */
  private void sendShowPingback(int renderType, boolean hasQR)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.e(this.logTag, "sendPauseShowPingback()");
    }
    if (this.adItem == null) {
      return;
    }
    String eventId = UniPlayerSdk.getInstance().getCurrentEventId();
    String block = "";
    String qtcurl = "";
    if (renderType == 4)
    {
      block = "ad_pause_dynamic";
      qtcurl = "pause_ad";
    }
    else if (renderType == 2)
    {
      if (this.adItem.getTag() == 10001)
      {
        qtcurl = "ad_band_aid_ok";
        block = "ad_band_aid_ok";
      }
      else
      {
        qtcurl = "pause_ad";
        if (hasQR) {
          block = "ad_pause_static_QR";
        } else {
          block = "ad_pause_static";
        }
      }
    }
    PingBackParams pingBackParams = new PingBackParams();
    pingBackParams.add("t", "21");
    pingBackParams.add("bstp", "1");
    pingBackParams.add("qtcurl", qtcurl);
    pingBackParams.add("e", eventId);
    pingBackParams.add("block", block);
    PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
  }
  
  /**
   * Only 0 (VISIBLE) and 8 (GONE) have an effect; the notifier is told directly, in addition to
   * the container's layout listener.
   */
  private void setOverlayVisible(int visibility)
  {
    if (visibility == 0)
    {
      setVisibility(0);
      this.mVisibilityNotifier.notifyShown();
      return;
    }
    if (visibility == 8)
    {
      setVisibility(8);
      this.mVisibilityNotifier.notifyHidden();
    }
  }
  
  /**
   * The bitmap is set before the container and image are made visible, and the renderer is hidden
   * so only the static image remains. Items tagged 10001 skip onAdStart, just as setAdData skips
   * onAdLoaded for them.
   */
  private void showImageOnlyPanel()
  {
    updateBadgeVisibility();
    this.adView.setImageBitmap(this.adBitmap);
    this.mContainer.setVisibility(0);
    this.adView.setVisibility(0);
    this.qrPanel.setVisibility(8);
    if (this.mTagRenderer != null) {
      this.mTagRenderer.hide();
    }
    setOverlayVisible(0);
    sendShowPingback(2, false);
    updateHintVisibility();
    if ((this.adStateListener != null) && (this.adItem.getTag() != 10001)) {
      this.adStateListener.onAdStart(6, this.adItem.getId(), this.adItem.getImageUrl());
    }
  }
  
  /**
   * Acts only for render type 4; for any other type the call does nothing. The image view is
   * hidden because the renderer draws the content.
   */
  private void showImagePanel()
  {
    if (this.adItem.getRenderType() == 4)
    {
      updateBadgeVisibility();
      this.mContainer.setVisibility(0);
      this.adView.setVisibility(8);
      this.qrPanel.setVisibility(8);
      if (this.mTagRenderer != null) {
        this.mTagRenderer.show();
      }
      sendShowPingback(4, false);
      updateHintVisibility();
      setOverlayVisible(0);
      if (this.adStateListener != null) {
        this.adStateListener.onAdStart(6, this.adItem.getId(), this.adItem.getImageUrl());
      }
    }
  }
  
  /**
   * Single gate for all display paths: it needs an item and a zone, then sends modes 103/104/105
   * to their show method. Layout modes 100–102 and any other value are ignored.
   */
  private void showPanel(int displayMode)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "showPanel type=".concat(String.valueOf(displayMode)));
    }
    if ((this.adItem == null) || (this.zoneInfo == null)) {
      return;
    }
    // outside of pause, only items tagged 10001 may be shown
    if (this.mType != 2)
    {
      if (this.adItem.getTag() != 10001) {
        return;
      }
      if (LogUtils.mIsDebug) {
        LogUtils.d(this.logTag, "showPanel is not pause");
      }
    }
    switch (displayMode)
    {
    case 103: 
      showImagePanel();
      break;
    case 104: 
      showImageOnlyPanel();
      break;
    case 105: 
      showQRPanel();
      break;
    default: 
      break;
    }
  }
  
  /**
   * Called whenever a bitmap arrives, and shows only once every required piece is present, so the
   * arrival order does not matter. For example, if the QR bitmap comes first, adBitmap is still
   * null and nothing happens; when the image arrives, both are set and mode 105 is shown.
   */
  private void showPendingPanel()
  {
    if (this.adItem.isNeedQR())
    {
      if ((this.qrcodeBitmap != null) && (this.adBitmap != null) && (this.adItem.getQRItem() != null))
      {
        this.mDisplayMode = 105;
        showPanel(this.mDisplayMode);
      }
    }
    else if (this.adBitmap != null)
    {
      this.mDisplayMode = 104;
      showPanel(this.mDisplayMode);
    }
  }
  
  /**
   * Fills the panel from the item's QR data; showPendingPanel has already checked that getQRItem()
   * is non-null before choosing mode 105.
   */
  private void showQRPanel()
  {
    updateBadgeVisibility();
    this.adView.setImageBitmap(this.adBitmap);
    this.qrPanel.setBitmap(this.qrcodeBitmap);
    this.qrPanel.setTitle(this.adItem.getQRItem().getTitle());
    this.qrPanel.setDescription(this.adItem.getQRItem().getContent());
    this.mContainer.setVisibility(0);
    this.adView.setVisibility(0);
    this.qrPanel.setVisibility(0);
    if (this.mTagRenderer != null) {
      this.mTagRenderer.hide();
    }
    setOverlayVisible(0);
    sendShowPingback(2, true);
    updateHintVisibility();
    if (this.adStateListener != null) {
      this.adStateListener.onAdStart(6, this.adItem.getId(), this.adItem.getImageUrl());
    }
  }
  
  /**
   * The badge is shown only when there is an item that asks for it; otherwise it is hidden.
   */
  private void updateBadgeVisibility()
  {
    if ((this.adItem != null) && (this.adItem.isNeedAdBadge()))
    {
      this.adBadgeView.setVisibility(0);
      return;
    }
    this.adBadgeView.setVisibility(8);
  }
  
  /**
   * Negative arguments mean "leave unchanged". The text size is applied unconditionally but only
   * to TextViews, so a -1 text size matters only for a TextView. The cast needs the view's params
   * to be FrameLayout params, which holds for the container's children.
   */
  private void updateFrameLayoutParams(View view, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int textSize)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "updateViewSize:" + view);
    }
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
    if ((view instanceof TextView)) {
      ((TextView)view).setTextSize(0, textSize);
    }
    if (width >= 0) {
      layoutParams.width = width;
    }
    if (height >= 0) {
      layoutParams.height = height;
    }
    if (leftMargin >= 0) {
      layoutParams.leftMargin = leftMargin;
    }
    if (topMargin >= 0) {
      layoutParams.topMargin = topMargin;
    }
    if (rightMargin >= 0) {
      layoutParams.rightMargin = rightMargin;
    }
    if (bottomMargin >= 0) {
      layoutParams.bottomMargin = bottomMargin;
    }
    // Setting the params back requests a new layout with the changed values.
    view.setLayoutParams(layoutParams);
  }
  
  /**
   * The hint is shown only if initHintText composed text from the profile.
   */
  private void updateHintVisibility()
  {
    if ((this.mHintView.getText() != null) && (!this.mHintView.getText().equals(""))) {
      this.mHintView.setVisibility(0);
    } else {
      this.mHintView.setVisibility(8);
    }
  }
  
  /**
   * Same rules as updateFrameLayoutParams, for views whose params are RelativeLayout params; here
   * that is the hint, a direct child of this layout.
   */
  private void updateRelativeLayoutParams(View view, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int textSize)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "updateViewSize:" + view);
    }
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
    if ((view instanceof TextView)) {
      ((TextView)view).setTextSize(0, textSize);
    }
    if (width >= 0) {
      layoutParams.width = width;
    }
    if (height >= 0) {
      layoutParams.height = height;
    }
    if (leftMargin >= 0) {
      layoutParams.leftMargin = leftMargin;
    }
    if (topMargin >= 0) {
      layoutParams.topMargin = topMargin;
    }
    if (rightMargin >= 0) {
      layoutParams.rightMargin = rightMargin;
    }
    if (bottomMargin >= 0) {
      layoutParams.bottomMargin = bottomMargin;
    }
    view.setLayoutParams(layoutParams);
  }
  
  /**
   * Returns false for an empty corner rect, before initialization, or while the container is not
   * shown; otherwise it compares the container's on-screen rect with the given one.
   */
  public boolean isOverLapped(Rect cornerRect)
  {
    boolean isOverlapped = false;
    Rect containerRect = new Rect();
    if ((!QrImageLoader.isEmpty(cornerRect)) && (this.mContainer != null) && (this.mContainer.isShown()))
    {
      this.mContainer.getGlobalVisibleRect(containerRect);
      isOverlapped = QrImageLoader.isOverlapping(containerRect, cornerRect);
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "isOverLapped:" + isOverlapped + " containerRect:" + containerRect + " cornerRect:" + cornerRect);
    }
    return isOverlapped;
  }
  
  /**
   * Resets first, so even a null item clears the previous ad's views and bitmaps. The zone is
   * computed before any load starts, so it exists when a bitmap arrives. A new AdLayoutHelper is
   * made for each item.
   */
  public void setAdData(WrapperAdItem item)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "setAdData() adItem=".concat(String.valueOf(item)));
    }
    resetState();
    if (item == null) {
      return;
    }
    if (!this.mInitized)
    {
      initContainer();
      this.mInitized = true;
    }
    this.adItem = item;
    if ((this.adStateListener != null) && (this.adItem != null) && (this.adItem.getTag() != 10001)) {
      this.adStateListener.onAdLoaded(6, this.adItem.getId(), this.adItem.getImageUrl());
    }
    this.adLayoutHelper = new AdLayoutHelper(this.mContext);
    this.adLayoutHelper.setImageCallback(this.imageCallback);
    computeZone();
    // Type 6 items load asynchronously; any other type must already carry its bitmap, which is
    // shown at once if the other conditions hold.
    if (this.adItem.getType() == 6)
    {
      loadImage();
      return;
    }
    this.adBitmap = this.adItem.getBitmap();
    showPendingPanel();
  }
  
  public void setAdStateChangeListener(AdStateListener listener)
  {
    this.adStateListener = listener;
  }
  
  public void setAdProfile(AdDisplayInfo profile)
  {
    this.adProfile = profile;
  }
  
  /**
   * Replaces the whole notifier, including the default one created with a null listener.
   */
  public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener)
  {
    this.mVisibilityNotifier = new VisibilityNotifier(listener);
  }
  
  /**
   * The QR bitmap is accepted only for the exact current item instance (reference comparison), and
   * only if that item needs a QR code; a bitmap for a replaced item is ignored.
   */
  public void setQRBitmap(WrapperAdItem item, Bitmap bitmap)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "setQRBitmap bitmap=" + bitmap + ",mAdItem=" + this.adItem + ", item=" + item);
    }
    if ((bitmap != null) && (this.adItem != null) && (this.adItem == item) && (item.isNeedQR()))
    {
      this.qrcodeBitmap = bitmap;
      showPendingPanel();
    }
  }
  
  /**
   * Only logs; the 3D flag does not change the layout.
   */
  public void setThreeDimensional(boolean is3DOpen)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "setThreeDimensional(" + is3DOpen + ")");
    }
  }
  
  /**
   * Only marks the pause state and displays nothing itself. The display paths check mType when
   * they run, so content that arrived before this call is not shown by it.
   */
  public void show()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "showPause()");
    }
    this.mType = 2;
  }
  
  /**
   * Sets the state to closed even before initialization. If the overlay is not on screen, only the
   * renderer is hidden and the views and bitmaps are kept. Otherwise a hide event is sent for
   * whichever view is visible, then the overlay is reset, hidden and reported closed.
   */
  public void hide()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "hide mInitized=" + this.mInitized);
    }
    this.mType = 3;
    this.mDisplayMode = 3;
    if (!this.mInitized) {
      return;
    }
    if (!isShown())
    {
      if (this.mTagRenderer != null) {
        this.mTagRenderer.hide();
      }
    }
    else
    {
      // The renderer is checked first, then the QR panel, then the image, so a visible QR layout
      // is reported as QR even though its image is also visible.
      if (this.mTagRenderer.isShowing()) {
        sendHidePingback(4, false);
      } else if (this.qrPanel.isShown()) {
        sendHidePingback(2, true);
      } else if (this.adView.isShown()) {
        sendHidePingback(2, false);
      }
      resetState();
      setOverlayVisible(8);
      if ((this.adStateListener != null) && (this.adItem != null)) {
        this.adStateListener.onAdClose(6, this.adItem.getId(), this.adItem.getImageUrl());
      }
    }
  }
  
  public boolean isOverlayShown()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "isOverlayShown()=" + getVisibility() + ", mInitized=" + this.mInitized);
    }
    // True only after initialization and while this overlay's own visibility is VISIBLE; ancestors
    // are not checked.
    return (this.mInitized) && (getVisibility() == 0);
  }
  
  /**
   * The zoom is stored even before initialization so later layouts use it. Leaving full screen
   * hides the ad. Entering it reapplies the current mode: for example, mode 105 at zoom 1.5 makes
   * the image 1.5 times the zone size and moves the QR panel's left margin to match.
   */
  public void switchScreen(boolean isFullScreen, float zoomRatio)
  {
    this.mScale = zoomRatio;
    if (!this.mInitized) {
      return;
    }
    if (!isFullScreen)
    {
      hide();
      return;
    }
    applyDisplayState(this.mDisplayMode);
  }
}
