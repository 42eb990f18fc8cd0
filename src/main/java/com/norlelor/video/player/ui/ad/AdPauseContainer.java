/*
 * Holds a set of pause-ad overlays and forwards each call to all of them. setThreeDimensional
 * builds the overlays; until it runs the list is empty, so show, hide, setAdData and the other
 * forwarding calls do nothing and isOverlayShown returns false. Each overlay gets the listeners
 * and screen state the container holds when it is built, so listeners set afterwards reach
 * overlays only at the next rebuild. setAdData gives the item to every overlay and may start a QR
 * image load, whose bitmap qrImageListener later passes to every overlay.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdPauseContainer
  extends LinearLayout
{
  private AdStateListener adStateListener;
  private Context context;
  private boolean overlayFlag;
  private float screenScale;
  private boolean fullScreen;
  /**
   * Number of overlays to build: 1 by default, 2 after setThreeDimensional(true).
   */
  private int overlayCount = 1;
  private AdCoreManager overlayConfig;
  /**
   * Set on the first rebuild; from then on a rebuild happens only when the overlay count changes.
   */
  private boolean overlaysBuilt;
  private AdDisplayInfo playerContext;
  // Hands the fetched QR bitmap to every overlay
  private QrBitmapCallback qrImageListener = new QrBitmapCallback()
  {
    @Override
    public void onSuccess(AdItem item, Bitmap bitmap)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("Player/Ui/AdPauseContainer", "OnPauseQRImageFetched(" + bitmap + ")");
      }
      Iterator iterator = AdPauseContainer.this.overlays.iterator();
      while (iterator.hasNext()) {
        ((AdPauseOverlay)iterator.next()).setQRBitmap(item, bitmap);
      }
    }
  };
  /**
   * Capacity 2 matches the largest overlay count.
   */
  private List<AdPauseOverlay> overlays = new ArrayList(2);
  private OverlayVisibilityListener visibilityListener;
  
  public AdPauseContainer(Context context)
  {
    super(context);
  }
  
  public AdPauseContainer(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }
  
  public AdPauseContainer(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
  }
  
  public AdPauseContainer(Context context, boolean overlayFlag, AdCoreManager overlayConfig, AdDisplayInfo playerContext)
  {
    this(context);
    this.context = context;
    this.overlayFlag = overlayFlag;
    this.overlayConfig = overlayConfig;
    this.playerContext = playerContext;
  }
  
  public void enableShow(boolean enable)
  {
    Iterator iterator = this.overlays.iterator();
    while (iterator.hasNext()) {
      ((AdPauseOverlay)iterator.next()).enableShow(enable);
    }
  }
  
  /**
   * Reports the first overlay's state only, on the assumption that all overlays are shown and
   * hidden together.
   */
  public boolean isOverlayShown()
  {
    Iterator iterator = this.overlays.iterator();
    if (iterator.hasNext()) {
      return ((AdPauseOverlay)iterator.next()).isOverlayShown();
    }
    return false;
  }
  
  public void setAdData(AdItem item)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/AdPauseContainer", "setAdData() mControllers=" + this.overlays.size());
    }
    Iterator iterator = this.overlays.iterator();
    while (iterator.hasNext())
    {
      AdPauseOverlay overlay = (AdPauseOverlay)iterator.next();
      overlay.setAdData(item);
    }
    // Every overlay has already received the item, null included; the QR load needs a non-empty
    // image URL, isNeedQR() true, a QR item and a non-empty QR URL.
    if ((item != null) && !StringParser.allEmpty(item.getImageUrl()))
    {
      AdItem.QRItem qrItem = item.getQRItem();
      if (item.isNeedQR() && (qrItem != null))
      {
        String url = qrItem.getUrl();
        if (!StringParser.allEmpty(url)) {
          // The item is passed along so the callback can hand each overlay the bitmap together
          // with the item it belongs to.
          QrImageLoader.loadQrImage(url, this.qrImageListener, item);
        }
      }
    }
  }
  
  public void setAdStateChangeListener(AdStateListener listener)
  {
    this.adStateListener = listener;
  }
  
  public void setOnOverlayVisibilityChangedListener(OverlayVisibilityListener listener)
  {
    this.visibilityListener = listener;
  }
  
  public void setThreeDimensional(boolean threeDimensional)
  {
    if (threeDimensional) {
      this.overlayCount = 2;
    } else {
      this.overlayCount = 1;
    }
    // Overlays are built on the first call and rebuilt whenever the overlay count changes, so
    // switching between 2D and 3D afterwards replaces the existing overlays.
    if (!this.overlaysBuilt || this.overlays.size() != this.overlayCount) {
      rebuildOverlays(threeDimensional);
    }
  }
  
  public void show()
  {
    Iterator iterator = this.overlays.iterator();
    while (iterator.hasNext()) {
      ((AdPauseOverlay)iterator.next()).show();
    }
  }
  
  public void hide()
  {
    Iterator iterator = this.overlays.iterator();
    while (iterator.hasNext()) {
      ((AdPauseOverlay)iterator.next()).hide();
    }
  }
  
  public void switchScreen(boolean fullScreen, float screenScale)
  {
    // Kept so overlays created by a later rebuild start with the same full-screen flag and scale.
    this.fullScreen = fullScreen;
    this.screenScale = screenScale;
    Iterator iterator = this.overlays.iterator();
    while (iterator.hasNext()) {
      ((AdPauseOverlay)iterator.next()).switchScreen(fullScreen, screenScale);
    }
  }
  
  private void rebuildOverlays(boolean threeDimensional)
  {
    this.overlaysBuilt = true;
    // Clearing the list and removing the child views together keeps the list and the view
    // hierarchy in step.
    this.overlays.clear();
    removeAllViews();
    int i = 0;
    while (i < this.overlayCount)
    {
      AdPauseOverlay overlay = new AdPauseOverlay(this.context, this.overlayFlag, this.overlayConfig, this.playerContext);
      overlay.setAdStateChangeListener(this.adStateListener);
      overlay.setOnOverlayVisibilityChangedListener(this.visibilityListener);
      overlay.setThreeDimensional(threeDimensional);
      overlay.switchScreen(this.fullScreen, this.screenScale);
      this.overlays.add(overlay);
      // -1 is MATCH_PARENT and each overlay has weight 1, so two overlays split the container
      // equally.
      addView(overlay, new LinearLayout.LayoutParams(-1, -1, 1.0F));
      i += 1;
    }
  }
}
