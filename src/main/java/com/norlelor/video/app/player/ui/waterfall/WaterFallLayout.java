/*
 * Shows a vertical list of titled sections. The section at selectPos is expanded, with a large
 * title and its content shown. The next section shows at a fixed preview height, up to two earlier
 * ones show as collapsed titles, and the rest are hidden or zero height. refreshData rebuilds the
 * children from a list of items and ends with a spacer view. The up and down keys move selectPos
 * by one; each move runs animations through one shared WaterfallAnimator, only while it is ready,
 * and is reported to the SelectChangeListener. Both listeners are called without null checks, so
 * they must be set before keys arrive or refreshData runs.
 */
package com.norlelor.video.app.player.ui.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.waterfall.animation.WaterfallAnimUtils;
import com.norlelor.video.app.player.ui.waterfall.animation.WaterfallAnimator;
import com.norlelor.video.app.player.ui.waterfall.item.WaterfallItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;

public class WaterFallLayout
  extends LinearLayout
{
  /**
   * Gates the scroll animations: each scroll checks isReady and calls markBusy first, so a key
   * press that arrives mid-animation changes nothing; refreshData resets it.
   */
  private WaterfallAnimator animController;
  private Context context;
  /**
   * Height of the section right after the selected one, and of the trailing spacer.
   */
  private int defaultBottomHeight = ResourceUtils.getDimension2(R.dimen.dimen_56dp);
  
  private int defaultTitleHeight = ResourceUtils.getDimension2(R.dimen.dimen_16dp);
  
  private int itemBaseHeight = ResourceUtils.getDimension2(R.dimen.dimen_31dp);
  
  private int contentPaddingTop = ResourceUtils.getDimension2(R.dimen.dimen_16dp);
  
  /**
   * Index of the expanded child. Setting it before refreshData picks which section opens first.
   */
  private volatile int selectPos = 0;
  
  private int defaultTitleSize = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_14dp);
  
  private int selectTitleSize = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_29dp);
  
  private int defaultTitleColor = Color.parseColor("#FFFFFF");
  
  private int selectTitleColor = Color.parseColor("#B3F8F8F8");
  
  private float unselectedAlpha = 30.0F;
  
  private int selectedItemGap = ResourceUtils.getDimension2(R.dimen.dimen_48dp);
  
  /**
   * Number of collapsed titles kept visible above the selected section; children further up are
   * hidden.
   */
  private int visibleOffset = 2;
  
  private View bottomView;
  
  private KeyEventListener keyEventListener;
  
  private long lastKeyEventTime = 0L;
  private long lastScrollTime = 0L;
  private SelectChangeListener selectChangeListener;
  
  public WaterFallLayout(Context context)
  {
    this(context, null);
  }
  
  public WaterFallLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public WaterFallLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    
    initView(context);
  }
  
  public int getSelectPos()
  {
    return this.selectPos;
  }
  
  /**
   * Creates a fresh animator, so calling this again drops any listener given to setAnimListener.
   */
  public void initView(Context context)
  {
    this.context = context;
    this.animController = new WaterfallAnimator();
  }
  
  public void setDefaultTitleHeight(int height)
  {
    this.defaultTitleHeight = height;
  }
  
  public void setAnimListener(AnimListener listener)
  {
    this.animController.setCallback(listener);
  }
  
  public void setDefaultBottomHeight(int height)
  {
    this.defaultBottomHeight = height;
  }
  
  /**
   * getChildCount() before addView is this item's own index, and comparing it with selectPos picks
   * its look. For selectPos 3: index 0 is hidden, 1 and 2 are collapsed titles, 3 is expanded, 4
   * is the preview, and 5 or more get zero height. A row of 0 defaults to title size plus base
   * height.
   */
  public synchronized void addContentView(WaterfallItem item)
  {
    LogUtils.d("Player/Ui/WaterFallLayout", " addContentView start waterFallItemMode.titleString=" + item.tag + " waterFallItemMode=" + item);
    if (item.row == 0) {
      item.row = (this.defaultTitleSize + this.itemBaseHeight);
    }
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_waterfall, null);
    FrameLayout content = (FrameLayout)itemView.findViewById(R.id.ll_content);
    TextView title = (TextView)itemView.findViewById(R.id.tv_name);
    title.setText(item.tag);
    item.topView = title;
    // Adding a view that still has a parent throws in Android, which is why refreshData detaches
    // every item's content before rebuilding.
    content.addView(item.bottomView);
    if (getChildCount() < this.selectPos - this.visibleOffset)
    {
      // -1 is MATCH_PARENT and visibility 8 is GONE; unit 0 in setTextSize is pixels.
      itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, item.row));
      itemView.setAlpha(0.0F);
      itemView.setVisibility(8);
      title.setTextColor(this.defaultTitleColor);
      title.setTextSize(0, this.defaultTitleSize);
    }
    else if (getChildCount() < this.selectPos)
    {
      content.setVisibility(8);
      content.setPadding(0, this.contentPaddingTop, 0, 0);
      title.setTextColor(this.defaultTitleColor);
      title.setTextSize(0, this.defaultTitleSize);
      title.invalidate();
      itemView.setAlpha(1.0F);
      itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, item.row));
    }
    else if (getChildCount() == this.selectPos)
    {
      title.setTextColor(this.selectTitleColor);
      title.setTextSize(0, this.selectTitleSize);
      title.setLayoutParams(new LinearLayout.LayoutParams(-1, this.selectTitleSize));
      content.setPadding(0, this.contentPaddingTop, 0, 0);
      // item.column is added as the content's extra height, so the expanded child is
      // selectTitleSize + column + itemBaseHeight + contentPaddingTop tall.
      content.setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemBaseHeight + item.column + this.contentPaddingTop));
      content.setVisibility(0);
      itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, this.selectTitleSize + item.column + this.itemBaseHeight + this.contentPaddingTop));
    }
    else if (getChildCount() == this.selectPos + 1)
    {
      // The preview child is fixed at defaultBottomHeight; its content is only resized when column
      // is nonzero.
      itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, this.defaultBottomHeight));
      title.setTextColor(this.defaultTitleColor);
      title.setTextSize(0, this.defaultTitleSize);
      if ((item.column != 0) && (content != null))
      {
        content.setPadding(0, this.contentPaddingTop, 0, 0);
        content.setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemBaseHeight + item.column + this.contentPaddingTop));
      }
    }
    else if (getChildCount() > this.selectPos + 1)
    {
      // Sections beyond the preview stay in the list but take no height until a scroll grows them.
      itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
      
      content.setPadding(0, this.contentPaddingTop, 0, 0);
      title.setTextColor(this.defaultTitleColor);
      title.setTextSize(0, this.defaultTitleSize);
    }
    content.requestLayout();
    
    LogUtils.d("Player/Ui/WaterFallLayout", " addContentView end waterFallItemMode.titleString=" + item.tag + " waterFallItemMode=" + item);
    
    itemView.setTag(item);
    addView(itemView);
  }
  
  /**
   * Resets the animator, then detaches each old child's content so the same item views can be
   * added again. It then rebuilds one child per non-null item, appends the spacer, reports
   * selectPos with change type 0 and starts the animator if it is ready. Null items are skipped,
   * which shifts the indices of the items after them.
   */
  public synchronized void refreshData(List<WaterfallItem> items)
  {
    LogUtils.d("Player/Ui/WaterFallLayout", "water fall  refreshData  waterFallItemModes size=" + items.size() + " getChildCount=" + getChildCount());
    
    this.animController.reset();
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      if (child != null)
      {
        FrameLayout content = (FrameLayout)child.findViewById(R.id.ll_content);
        if (content != null) {
          content.removeAllViews();
        }
      }
    }
    removeAllViews();
    for (WaterfallItem item : items)
    {
      if (item == null) {
        LogUtils.e("Player/Ui/WaterFallLayout", " WaterFallItemMode = null");
      } else {
        addContentView(item);
      }
    }
    addBottomHeight(this.defaultBottomHeight);
    
    this.selectChangeListener.onSelectChanged(this.selectPos, 0);
    if (this.animController.isReady())
    {
      this.animController.markBusy();
      this.animController.startAnimations();
    }
  }
  
  public void addBottomHeight(int height)
  {
    this.bottomView = new View(this.context);
    // The spacer gets the full height only with one child, or with two children and selectPos
    // above 0; otherwise its height is 0. INVISIBLE (4) keeps its space without drawing it.
    if (((getChildCount() == 2) && (this.selectPos > 0)) || (getChildCount() == 1)) {
      this.bottomView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    } else {
      this.bottomView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
    }
    this.bottomView.setVisibility(4);
    
    addView(this.bottomView);
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    LogUtils.d("Player/Ui/WaterFallLayout", "water fall  dispatchKeyEvent eventAction = " + event.getAction());
    // Action 1 is ACTION_UP, which passes straight to the children; only the other actions are
    // handled below.
    if (event.getAction() == 1) {
      return super.dispatchKeyEvent(event);
    }
    View focused = findFocus();
    
    // Every handled event reaches the listener before the key switch runs.
    this.keyEventListener.onKeyEvent(event);
    switch (event.getKeyCode())
    {
    // Key codes 22 and 21 are DPAD_RIGHT and DPAD_LEFT; focus directions 66 and 17 are FOCUS_RIGHT
    // and FOCUS_LEFT. These keys still go on to the children after any shake.
    case 22: 
      if (isFocusMoveAllowed(66, focused)) {
        FocusAnimUtils.shakeView(this.context, focused, 66, 500L, 3.0F, 4.0F);
      }
      break;
    case 21: 
      if (isFocusMoveAllowed(17, focused)) {
        FocusAnimUtils.shakeView(this.context, focused, 17, 500L, 3.0F, 4.0F);
      }
      break;
    // Up and down are consumed here and never reach the children
    case 19: 
      // DPAD_UP runs scrollToDown while selectPos still holds the old index, because its
      // animations are placed relative to that index; the decrement comes after. Change type 2
      // marks a move up.
      if ((this.animController.isReady()) && (this.selectPos > 0))
      {
        this.animController.markBusy();
        scrollToDown();
        this.selectPos -= 1;
        this.animController.startAnimations();
        this.selectChangeListener.onSelectChanged(this.selectPos, 2);
      }
      return true;
    case 20: 
      // The spacer is the last child, so the last item sits at getChildCount() - 2. With 4 items
      // and the spacer, down is allowed while selectPos < 3.
      if (this.selectPos < getChildCount() - 2)
      {
        if (this.animController.isReady())
        {
          this.animController.markBusy();
          scrollToUp();
          this.selectPos += 1;
          this.animController.startAnimations();
          this.selectChangeListener.onSelectChanged(this.selectPos, 1);
        }
      }
      else if (focused != null) {
        // At the last item, down shakes the focused view (130 is FOCUS_DOWN) instead of moving.
        FocusAnimUtils.shakeView(this.context, focused, 130, 500L, 3.0F, 4.0F);
      }
      return true;
    }
    return super.dispatchKeyEvent(event);
  }
  
  /**
   * True only when the focused view is the first (left) or last (right) shown child of its parent
   * and the selected section has no episode content view; the parent must be a ViewGroup.
   */
  private boolean isFocusMoveAllowed(int direction, View view)
  {
    if (view == null) {
      return false;
    }
    if (!isNoEpisodeContent()) {
      return false;
    }
    ViewGroup parent = (ViewGroup)view.getParent();
    switch (direction)
    {
    case 66: 
      if (findLastShownChild(parent) == view) {
        return true;
      }
      break;
    case 17: 
      if (findFirstShownChild(parent) == view) {
        return true;
      }
      break;
    }
    return false;
  }
  
  private boolean isNoEpisodeContent()
  {
    // With no child at selectPos there is nothing to inspect, so this counts as having no episode
    // content.
    View selectedView = getChildAt(this.selectPos);
    if (selectedView == null) {
      return true;
    }
    return selectedView.findViewById(R.id.rl_episode_content) == null;
  }
  
  private View findFirstShownChild(ViewGroup group)
  {
    for (int i = 0; i < group.getChildCount(); i++)
    {
      View child = group.getChildAt(i);
      if (child.isShown()) {
        return child;
      }
    }
    return null;
  }
  
  /**
   * Scans from the end, so it returns the last child whose isShown is true, or null when none is.
   */
  private View findLastShownChild(ViewGroup group)
  {
    for (int i = group.getChildCount(); i > 0; i--)
    {
      View child = group.getChildAt(i - 1);
      if (child.isShown()) {
        return child;
      }
    }
    return null;
  }
  
  /**
   * Called with the old selectPos, before the increment. Child +2 grows to the preview height,
   * child +1 expands to selected, the current child collapses to a title, and child -2 is hidden.
   * For selectPos 2, child 4 becomes the preview, 3 the selected, 2 a title and 0 hidden, which
   * matches the layout addContentView builds for selectPos 3.
   */
  public synchronized void scrollToUp()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/WaterFallLayout", "scrollToUp water fall  scrollToUp selectPos=" + this.selectPos);
    }
    // A new helper per scroll, sharing the one controller whose ready state gates the keys.
    WaterfallAnimUtils animUtils = new WaterfallAnimUtils();
    animUtils.setController(this.animController);
    
    View thirdView = getChildAt(this.selectPos + 2);
    if (thirdView != null)
    {
      WaterfallItem thirdItem = (WaterfallItem)thirdView.getTag();
      if ((thirdItem == null) && 
        (LogUtils.mIsDebug)) {
        LogUtils.d("Player/Ui/WaterFallLayout", "waterFallItemModeThree = null selectPos=" + this.selectPos);
      }
      int contentHeight = thirdItem != null ? thirdItem.column : 0;
      
      animUtils.showBottomView(thirdView, this.defaultBottomHeight, contentHeight);
    }
    View nextView = getChildAt(this.selectPos + 1);
    if (nextView != null)
    {
      LogUtils.d("Player/Ui/WaterFallLayout", "animUtils = " + animUtils);
      
      WaterfallItem nextItem = (WaterfallItem)nextView.getTag();
      animUtils.animateTitleAndHeight(nextView, this.selectTitleSize + nextItem.column + this.selectedItemGap, this.defaultTitleSize, this.selectTitleSize, this.selectTitleColor, nextItem.column);
    }
    View currentView = getChildAt(this.selectPos);
    if (currentView != null)
    {
      WaterfallItem currentItem = (WaterfallItem)currentView.getTag();
      animUtils.collapseToTitle(currentView, currentItem.row, this.defaultTitleSize, this.selectTitleSize, this.defaultTitleColor);
    }
    if (this.selectPos > 0)
    {
      View hiddenView = getChildAt(this.selectPos - this.visibleOffset);
      if (hiddenView != null) {
        animUtils.hideView(hiddenView, 0, this.unselectedAlpha);
      }
    }
  }
  
  /**
   * Called with the old selectPos, which must be above 0, because the previous child is used
   * without a null check. For selectPos 3, child 0 is shown again, 3 shrinks to the preview height
   * (defaultBottomHeight + 2), 2 expands to selected and 4 drops to height 0. That matches the
   * layout for selectPos 2.
   */
  public void scrollToDown()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Ui/WaterFallLayout", "scrollToDown water fall  scrollToDown selectPos=" + this.selectPos);
    }
    WaterfallAnimUtils animUtils = new WaterfallAnimUtils();
    animUtils.setController(this.animController);
    if (this.selectPos - 2 >= 0)
    {
      View hiddenView = getChildAt(this.selectPos - 1 - this.visibleOffset);
      if (hiddenView != null)
      {
        WaterfallItem hiddenItem = (WaterfallItem)hiddenView.getTag();
        animUtils.showView(hiddenView, hiddenItem.row, this.unselectedAlpha);
      }
    }
    View currentView = getChildAt(this.selectPos);
    if (currentView != null)
    {
      WaterfallItem currentItem = (WaterfallItem)currentView.getTag();
      animUtils.expandWithContent(currentView, this.defaultBottomHeight + 2, this.defaultTitleSize, this.selectTitleSize, this.defaultTitleColor, currentItem.column);
    }
    View previousView = getChildAt(this.selectPos - 1);
    WaterfallItem previousItem = (WaterfallItem)previousView.getTag();
    animUtils.animateToSelect(previousView, this.selectTitleSize + previousItem.column + this.selectedItemGap, this.defaultTitleSize, this.selectTitleSize, this.selectTitleColor, previousItem.column);
    
    animUtils.animateHeight(getChildAt(this.selectPos + 1), 0);
  }
  
  @Override
  public void setClipChildren(boolean clipChildren)
  {
    super.setClipChildren(clipChildren);
  }
  
  @Override
  public ViewParent invalidateChildInParent(int[] location, Rect dirty)
  {
    // The dirty rectangle is moved into this view's coordinates, widened to the whole view and
    // moved back. Any child invalidation therefore repaints the entire layout.
    dirty.offset(location[0] - getScrollX(), location[1] - getScrollY());
    dirty.union(0, 0, getWidth(), getHeight());
    dirty.offset(getScrollX() - location[0], getScrollY() - location[1]);
    return super.invalidateChildInParent(location, dirty);
  }
  
  /**
   * Passing false changes nothing; it does not clear focus.
   */
  public void setFocus(View view, boolean focus)
  {
    if (focus)
    {
      view.setFocusable(true);
      view.setFocusableInTouchMode(true);
      view.requestFocus();
    }
  }
  
  public void setDefalueTitleSize(int size)
  {
    this.defaultTitleSize = size;
  }
  
  public void setSelectTitleSize(int size)
  {
    this.selectTitleSize = size;
  }
  
  public void setDefaultTitleColor(int color)
  {
    this.defaultTitleColor = color;
  }
  
  public void setSelectTitleColor(int color)
  {
    this.selectTitleColor = color;
  }
  
  /**
   * Nothing is relaid out here; the new value shapes the children at the next refreshData, and key
   * handling reads it straight away.
   */
  public void setSelectPos(int selectPos)
  {
    this.selectPos = selectPos;
  }
  
  /**
   * Must be set before refreshData or any up or down key, which call it without a null check.
   */
  public void setSelectChangeListener(SelectChangeListener listener)
  {
    this.selectChangeListener = listener;
  }
  
  /**
   * Must be set before any non-up key event reaches dispatchKeyEvent.
   */
  public void setIKeyEventListener(KeyEventListener listener)
  {
    this.keyEventListener = listener;
  }
}
