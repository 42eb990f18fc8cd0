/*
 * Builds a horizontal row of focusable JustLookContentView items, with dividers held in a separate
 * RelativeLayout that sits beneath the item layer. Setup must run in order: setItemBackground,
 * then setDimens, then setDataSource. populateItems then rebuilds both layers and places each item
 * to the right of the one before it. One shared focus listener zooms the focused item, shows its
 * hint popup and calls refreshItems, which recolors every item from checkedIndex, disabledIndices,
 * enabledState and focus. DPAD center or Enter key-downs become item clicks that move checkedIndex
 * and notify the OnCheckedChangedListener.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.video.widget.util.DebugConfig;
import com.norlelor.video.widget.util.FocusUtils;
import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一排ui容器，内部由多个浮层和分割线组成　
 */
public class JustLookGroup extends FrameLayout {
    private static final String TAG = "player/widget/JustLookGroup";
    private static final boolean DEBUG_LAYOUT = DebugConfig.isDebugLayout();
    /**
     * One counter is shared by all instances and gives every created item a distinct view id. The
     * RIGHT_OF rules and the navigation mapping in populateItems rely on those ids.
     */
    private static final AtomicInteger viewIdGenerator = new AtomicInteger(0x123456);

    private Context context;

    private int normalTextColor = 0xFFFFFFFF;
    private int subTitleColor;
    /**
     * Used for the whole row while the group is disabled, and for unfocused items whose index is
     * in disabledIndices.
     */
    private int disabledTextColor = 0xFF5B5B5B;
    private int textSize;

    /**
     * Order matches the data list, so an index here is the same index used by checkedIndex,
     * disabledIndices, itemHints and the click listeners.
     */
    private ArrayList<JustLookContentView> contentViews = new ArrayList<JustLookContentView>();
    private RelativeLayout contentLayout;
    private RelativeLayout dividerLayout;
    private int itemWidth, itemHeight;
    /**
     * Item size plus the background drawable's left padding twice and top padding twice; these are
     * the layout sizes each child receives.
     */
    private int itemPaddedWidth, itemPaddedHeight;
    /**
     * Gap kept between the visible contents of neighbouring items; setDimens derives it from the
     * zoom ratio unless setContentSpacing overrides it.
     */
    private int contentSpacing;

    private OnCheckedChangedListener checkedChangedListener;
    /**
     * Keyed by item index; showItemHint looks up the focused item's position here.
     */
    private HashMap<Integer, ItemPopupWindow.HintInfo> itemHints = new HashMap<Integer, ItemPopupWindow.HintInfo>();
    private ItemPopupWindow hintWindow;
    private ItemPopupWindow.HintStyle hintStyle;

    /**
     * 分割线显示标志常量
     */

    public static final int SHOW_DIVIDER_BEGINNING = 0x0001;
    /**
     * Flags are OR-ed together for setShowDivider. BEGINNING adds a divider at offset 0, MIDDLE
     * adds one after every item but the last, and END adds one after the last item.
     */
    public static final int SHOW_DIVIDER_MIDDLE = 0x0002;
    public static final int SHOW_DIVIDER_END = 0x0004;

    /**
     * Items listed here stay focusable, but they never look checked and ignore click keys.
     */
    private List<Integer> disabledIndices = new ArrayList<Integer>();

    private List<Integer> cornerIconList = new ArrayList<Integer>();
    private int cornerIconResId = 0;
    private Bitmap cornerIcon;

    /**
     * -1 means nothing is checked. Any value outside the item range is accepted and simply matches
     * no item in refreshItems.
     */
    private int checkedIndex = -1;

    private float lineSpacingAdd = 0;
    private float lineSpacingMult = 1.0f;
    private boolean includeFontPadding = true;

    /**
     * Holds the item that first took focus when autoFocusOnSelection sent focus on to the checked
     * item. That item's own focus callbacks skip the zoom and hint steps while it is stored here.
     * The field is cleared when another item loses focus.
     */
    private View focusedView;

    private boolean zoomEnabled = true;

    private boolean childAutoAlignLeft = true;
    private boolean childAutoAlignTop = true;

    private int topRightWidth = 0;
    private int topRightHeight = 0;
    private boolean iconOnRight = false;

    private LayoutParams cornerImageParams = null;
    private int defaultDrawableId;
    /**
     * Scale applied to the focused item; it also feeds computeContentSpacing.
     */
    private float zoomRatio = 1.05f;

    private int defaultCircleImageId;
    private int selectedColor = 0xFF8AC911;
    private int selectCircleImageId;
    private int focusTextColor = 0xFFFFFFFF;
    /**
     * Starts at focusTextColor's initial value; the four-argument setTextColors resets it to the
     * new focus color.
     */
    private int checkedFocusColor = focusTextColor;
    private int focusCircleImageId;

    private int imageWidth;
    private int imageHeight;
    private int imageDivider;
    private int textImageDivider;

    private int contentImageBottom;
    private int contentNameSize;
    private int contentNameBottom;
    private int contentDetailSize;
    private int contentDetailBottom;
    private int contentTextSize;

    private int imagePadding;
    private int marqueStartNum;

    /**
     * Whether any item currently holds focus; updateFocusState recomputes it.
     */
    private enum FocusState {
        LOST, GAIN
    }

    ;

    private FocusState focusState = FocusState.LOST;

    /**
     * Shared by every item. The state before recomputing is kept so that focus entering the row
     * from outside (LOST to GAIN) can be told apart from focus moving between items. It then zooms
     * and hints the newly focused item, or unzooms and hides for the item losing focus, and
     * finally recolors the row.
     */
    private View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "onFocusChange: " + v.getId() + ", " + hasFocus);
            }
            FocusState prevState = focusState;
            updateFocusState();

            if (autoFocusOnSelection) {
                // True only when focus arrives from outside the row; moves between items already
                // see GAIN as the previous state.
                boolean gainFocus = hasFocus && prevState == FocusState.LOST;
                updateFocusState();
                if (gainFocus) {
                    /*
                     * 只有第一次获取焦点时才做以下处理
					 */
                    if (isCheckedIndexValid() && contentViews.indexOf(v) != checkedIndex) {
                        focusedView = v;
                        contentViews.get(checkedIndex).requestFocus();
                    }
                }
            }

            // Skipped for the item stored in focusedView, so a redirected item is never zoomed in
            // or out.
            if (focusedView != v) {
                if (hasFocus) {
                    if (zoomEnabled) {
                        FocusUtils.zoomIn(v, zoomRatio);
                    }
                    // Shows nothing when no popup was created by setItemHints or no hint is
                    // registered for this index.
                    showItemHint(contentViews.indexOf(v));
                } else if (focusedView != v) {
                    focusedView = null;
                    if (zoomEnabled) {
                        FocusUtils.zoomOut(v, zoomRatio);
                    }
                    hideHint();
                }
            }
            // Runs on every focus change, because item colors and circle images depend on which
            // item has focus.
            refreshItems();
        }
    };

    /**
     * MIN_VALUE marks "not set"; setDimens and setDataSource throw while it holds this value.
     */
    private int itemBackgroundResId = Integer.MIN_VALUE;

    /**
     * When true, focus entering the row from outside is moved to the checked item.
     */
    private boolean autoFocusOnSelection;
    private boolean enabledState = true;

    /**
     * Changes later zoom steps only. contentSpacing keeps its old value until setDimens or
     * setContentSpacing(Integer.MIN_VALUE) runs again.
     */
    public void setRatio(float ratio) {
        zoomRatio = ratio;
    }

    public JustLookGroup(Context context) {
        this(context, null);
    }

    public JustLookGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustLookGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // The view's own navigation ids are copied into fields so that populateItems can pass them
        // on to each item it builds.
        nextFocusLeftId = this.getNextFocusLeftId();
        nextFocusUpId = this.getNextFocusUpId();
        nextFocusRightId = this.getNextFocusRightId();
        nextFocusDownId = this.getNextFocusDownId();

        if (DEBUG_LAYOUT) {
            this.setBackgroundColor(DebugConfig.DEBUG_BG_COLOR);
        }

        // Make sure we don't gain focus by ourselves
        setFocusable(false);

        // dividerLayout is added before contentLayout, so in the FrameLayout the dividers draw
        // under the items.
        dividerLayout = new RelativeLayout(this.context);
        LayoutParams dividerLP = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(dividerLayout, dividerLP);

        contentLayout = new RelativeLayout(this.context);
        LayoutParams contentLP = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(contentLayout, contentLP);
    }

    /**
     * Returns the checked item when checkedIndex is in range, otherwise the first item, or the
     * group itself when there are no items. populateItems uses it to restore focus after an
     * update.
     */
    public View getFirstFocusableChild() {
        View fChild = null;
        if (isCheckedIndexValid()) {
            fChild = contentViews.get(checkedIndex);
        } else {
            fChild = contentViews.isEmpty() ? this : (ViewGroup) contentViews.get(0);
        }
        return fChild;
    }

    /**
     * 设置宽、高
     *
     * @param dim 只能以int[2]形式传入，0:宽度;1:高度
     */
    public void setDimens(int[] dim) {
        // The background must be known first, because the padded sizes below read its drawable
        // padding.
        if (itemBackgroundResId == Integer.MIN_VALUE) {
            throw new IllegalStateException("Please invoke setItemBackground() before setDimens()!");
        }

        if (dim == null || dim.length != 2) {
            throw new IllegalArgumentException("Please provide exactly 2 parameters for setDimens()!");
        }

        itemWidth = dim[0];
        itemHeight = dim[1];

        // Example: width 200 and zoomRatio 1.05 give round(100 * 0.05) = 5. That is how far each
        // side of a zoomed item spreads.
        contentSpacing = computeContentSpacing(itemWidth);
        // The left padding is counted for both sides and the top padding for top and bottom; right
        // and bottom paddings are not read. Example: width 200 with left padding 12 gives 224.
        itemPaddedWidth = dim[0] + getBgDrawablePaddings().left * 2;
        itemPaddedHeight = dim[1] + getBgDrawablePaddings().top * 2;

        LogUtils.d(TAG, "setDimens: [0]=" + dim[0] + ", [1]=" + dim[1]
                + ", paddings=" + getBgDrawablePaddings() + ", calculated contentSpacing=" + contentSpacing);
    }

    public int getItemPaddedWidth() {
        return itemPaddedWidth;
    }

    public int getItemPaddedHeight() {
        return itemPaddedHeight;
    }

    /**
     * 数据初始化
     *
     * @param dataSource     数据源
     * @param selectPosition 选中位置
     */
    public void setDataSource(List<JustLookModel> dataSource, int selectPosition) {
        // setItemBackground and setDimens must both have run; a zero padded size means setDimens
        // has not.
        if (itemBackgroundResId == Integer.MIN_VALUE || itemPaddedWidth <= 0 || itemPaddedHeight <= 0) {
            throw new IllegalStateException("Please invoke setItemBackground() and setDimens() before setDataSource!");
        }

        if (dataSource == null || dataSource.isEmpty()) {
            throw new IllegalArgumentException("MyRadioGroup.setDataSource() does not accept null/empty item list");
        }

        // Hint indices from an earlier list no longer apply. This clears the very map handed to
        // setItemHints, so no hint shows until hints are set again.
        itemHints.clear();
        // Not range-checked; an out-of-range value leaves no item checked.
        checkedIndex = selectPosition;
        LogUtils.d(TAG, "setDataSource: initial selection=" + checkedIndex);

        if (itemBackgroundResId == Integer.MIN_VALUE) {
            throw new IllegalStateException("You must call setItemBackground before " + "setDataSource!");
        }

        populateItems(dataSource, checkedIndex, false);

        if (zoomEnabled) {
            /*
             * To make sure the zoom effect of focused item isn't clipped by
			 * this layout's container, we'll do a bit tweaking here.
			 */
            ViewParent parent = contentLayout;
            // Turns off clipping on contentLayout and each ViewGroup ancestor above it, including
            // ancestors outside this widget. The loop stops at the first parent that is not a
            // ViewGroup, such as null before attachment, so ancestors added later are not changed.
            while (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setClipChildren(false);
                ((ViewGroup) parent).setClipToPadding(false);
                parent = parent.getParent();
            }
            dividerLayout.setClipChildren(false);
            dividerLayout.setClipToPadding(false);
        }
        refreshItems();
    }

    /**
     * 数据更新
     *
     * @param videoPrices    新的数据源
     * @param selectPosition 选中位置
     */
    public void updateDataSource(List<JustLookModel> videoPrices, int selectPosition) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "updateDataSource, list=" + videoPrices);
        }
        if (videoPrices == null || videoPrices.size() == 0) {
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "updateDataSource, invalid list.");
            }
            return;
        }

        checkedIndex = selectPosition;
        populateItems(videoPrices, checkedIndex, true);
        refreshItems();
    }

    /**
     * 检查内容view是否有焦点
     */

    private void updateFocusState() {
        // GAIN when any item, or a view inside one, has focus.
        focusState = FocusState.LOST;
        for (View v : contentViews) {
            if (v.hasFocus()) {
                focusState = FocusState.GAIN;
                break;
            }
        }
        if (DebugConfig.DEBUG) {
            LogUtils.i(TAG, "checkFocusPos: " + focusState);
        }
    }

    /**
     * indexOf gives -1 for a view that is not an item, which returns early here. The popup is
     * posted to the item's queue, so it opens below the item after the current focus callback
     * returns.
     */
    private void showItemHint(final int position) {
        if (position < 0 || position > contentViews.size()) {
            if (DebugConfig.DEBUG) {
                LogUtils.w(TAG, "showItemHint(" + position + "): index out of range!");
            }

            return;
        }

        if (hintWindow == null) {
            if (DebugConfig.DEBUG) {
                LogUtils.w(TAG, "hint window not created yet!");
            }

            return;
        }

        final View v = contentViews.get(position);
        ItemPopupWindow.HintInfo hintInfo = itemHints.get(position);
        if (hintInfo == null) {
            if (DebugConfig.DEBUG) {
                LogUtils.w(TAG, "no hint for current item (#" + position + ")");
            }

            return;
        }

        final String hintStr = hintInfo.getHint();
        v.post(new Runnable() {
            @Override
            public void run() {
                hintWindow.show(v, hintStr, ItemPopupWindow.VerticalPosition.DROPDOWN);
            }
        });
    }

    private void hideHint() {
        if (hintWindow != null) {
            hintWindow.dismiss();
        }
    }

    /**
     * Guards every contentViews.get(checkedIndex) call.
     */
    private boolean isCheckedIndexValid() {
        return checkedIndex >= 0 && checkedIndex < contentViews.size();
    }

    public void setItemBackground(int backgroundResId) {
        // Clears the cached paddings so the next getBgDrawablePaddings reads the new drawable. The
        // padded sizes keep their old values until setDimens runs again.
        bgPaddings = null;
        itemBackgroundResId = backgroundResId;
    }

    public void setCornerImageParams(LayoutParams params) {
        cornerImageParams = params;
    }

    /**
     * Discards all items and dividers and rebuilds them from the list. Each item gets the group's
     * stored size, image and text settings, a new id, navigation ids and chained layout params.
     * Every setter whose value is copied here must therefore run before setDataSource or
     * updateDataSource.
     */
    private void populateItems(List<JustLookModel> list, int selectedIndex, boolean isUpdate) {
        updateFocusState();
        boolean needReGetFocus = false;
        // When an item has focus during an update, focus is parked on the group, made focusable
        // for the moment. Removing the items then does not send focus elsewhere in the window.
        if (isUpdate && focusState == FocusState.GAIN) {
            setFocusable(true);
            this.requestFocus();
            needReGetFocus = true;
        }
        contentLayout.removeAllViews();
        dividerLayout.removeAllViews();
        contentViews.clear();

        int size = list.size();
        if ((showDivider & SHOW_DIVIDER_BEGINNING) != 0) {
            addDivider(0);
        }

        int csp = 0;
        View lastChild = null;
        int cLeft = 0;
        for (int i = 0; i < size; i++) {
            JustLookModel priceData = list.get(i);
            JustLookContentView child = new JustLookContentView(context);

            child.setContentImageBottom(contentImageBottom);
            child.setContentNameSize(contentNameSize);
            child.setContentNameBottom(contentNameBottom);
            child.setContentDetailSize(contentDetailSize);
            child.setContentDetailBottom(contentDetailBottom);
            child.setContentTextSize(contentTextSize);
            child.setMarqueStartNum(marqueStartNum);
            if (priceData.imageCount == 0) {
                child.initViews(false, priceData);
            } else {
                child.initViews(true, priceData);
            }
            // Ids are new on every rebuild, so ids taken from older items no longer point at
            // anything here.
            child.setId(viewIdGenerator.getAndIncrement());
            child.setBackgroundResource(itemBackgroundResId);
            child.setOnFocusChangeListener(focusChangeListener);
            child.setFocusable(true);

            child.setImageWidth(imageWidth);
            child.setImageHeight(imageHeight);
            child.setImageDivide(imageDivider);
            child.setDefaultDrawableID(defaultDrawableId);
            child.setCircleResID(defaultCircleImageId);
            child.setTextSize(textSize);
            child.setTextImageDivider(textImageDivider);
            child.setImagePadding(imagePadding);
            child.setJustLookData();

            /**
             * set navigate function
             */
            if (nextFocusDownId != View.NO_ID) {
                child.setNextFocusDownId(nextFocusDownId == getId() ? child.getId() : nextFocusDownId);
            }
            if (nextFocusUpId != View.NO_ID) {
                child.setNextFocusUpId(nextFocusUpId == getId() ? child.getId() : nextFocusUpId);
            }
            if (nextFocusLeftId != View.NO_ID && i == 0) {
                child.setNextFocusLeftId(nextFocusLeftId == getId() ? child.getId() : nextFocusLeftId);
            }
            if (nextFocusRightId != View.NO_ID && i == (size - 1)) {
                child.setNextFocusRightId(nextFocusRightId == getId() ? child.getId() : nextFocusRightId);
            }

            csp = this.contentSpacing;

            int realWidth = itemPaddedWidth;
            int realHeight = itemPaddedHeight;
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "addChildViews, realWidth=" + realWidth + ", realHeight=" + realHeight);
            }
            // Each child gets the padded size, so its background padding lies around the visible
            // content.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(realWidth, realHeight);

            // Later items sit RIGHT_OF the previous one, with a negative top margin that lifts the
            // padded background. Content tops then line up with the row's top edge.
            if (i > 0) {
                int marginTop = zoomEnabled && childAutoAlignTop ? -this.getBgDrawablePaddings().top : 0;
                rlp.setMargins(getZoomInSpace(itemWidth), marginTop, 0, 0);
                rlp.addRule(RelativeLayout.RIGHT_OF, lastChild.getId());
            } else {
                int d = zoomEnabled && childAutoAlignLeft ? getBgDrawablePaddings().left : 0;
                d -= Math.round(csp / 2f);

                // getZoomInSpace is contentSpacing minus twice the left padding. Example: spacing
                // 5 and left padding 12 give -19, so padded backgrounds overlap while the visible
                // contents stay 5 px apart.
                rlp.leftMargin = getZoomInSpace(itemWidth);
                rlp.topMargin -= zoomEnabled && childAutoAlignTop ? getBgDrawablePaddings().top : 0;
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "addChild: child[" + i + "]: id=" + child.getId());
            }
            contentLayout.addView(child, rlp);
            contentViews.add(child);

            // X offset of the divider after item i is (i + 1) * (itemWidth + csp). With width 200
            // and spacing 5 the dividers sit at 205, 410 and so on.
            cLeft += itemWidth + csp;

            if (i == size - 1) {
                if ((showDivider & SHOW_DIVIDER_END) != 0) {
                    addDivider(cLeft);
                }
            } else {
                if ((showDivider & SHOW_DIVIDER_MIDDLE) != 0) {
                    addDivider(cLeft);
                }
            }

            lastChild = child;
        }

        // Focus returns to the checked item, or to the first item when checkedIndex is outside the
        // new list, and the group becomes unfocusable again.
        if (isUpdate && needReGetFocus) {
            View v = getFirstFocusableChild();
            if (!v.isFocused()) {
                v.requestFocus();
            }
            setFocusable(false);
        }

        // The children were replaced, so a new layout pass is requested.
        requestLayout();
    }

    /**
     * 添加分割线
     *
     * @param cLeft 距离父view左端点的距离
     */

    private void addDivider(int cLeft) {
        if (dividerDrawable == 0) {
            throw new IllegalStateException("A valid divider drawable should be set before adding dividers to layout!");
        }

        View divide = new View(context);
        Drawable d = context.getResources().getDrawable(dividerDrawable);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(d.getIntrinsicWidth(), itemHeight);
        divide.setBackgroundDrawable(d);
        rp.leftMargin = cLeft;
        rp.topMargin = getBgDrawablePaddings().top;
        rp.bottomMargin = getBgDrawablePaddings().bottom;
        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        dividerLayout.addView(divide, rp);
    }

    /**
     * Sets each item's enabled state, text color, subtitle color, circle image and selected state.
     * Priority runs: group disabled, then focus, then checked and not disabled, then disabled
     * index, then normal. Example: checkedIndex 1 with item 1 focused gives checkedFocusColor and
     * the focus circle; unfocused, it gets selectedColor, the select circle and setSelected(true).
     */
    private void refreshItems() {
        int cnt = contentViews.size();
        for (int i = 0; i < cnt; i++) {
            JustLookContentView child = contentViews.get(i);
            child.setEnabled(enabledState);
            // Disabling the group also makes every item unfocusable.
            child.setFocusable(enabledState);

            if (!enabledState) {
                // A disabled group only changes text color here; circle image, subtitle color and
                // selected state keep their last values.
                child.setTextColor(disabledTextColor);
                child.onItemSelected(false);
            } else {
                boolean disabled = disabledIndices.contains(i);
                boolean checked = checkedIndex == i;
                int textColor = normalTextColor;
                int subtitleColor = subTitleColor;
                int circleImage = defaultCircleImageId;

                if (child.hasFocus()) {
                    circleImage = focusCircleImageId;
                    textColor = checked && !disabled ? checkedFocusColor : focusTextColor;
                    subtitleColor = checked && !disabled ? checkedFocusColor : focusTextColor;
                    child.onItemSelected(true);
                } else {
                    if (checked && !disabled) {
                        textColor = selectedColor;
                        subtitleColor = selectedColor;
                        circleImage = selectCircleImageId;
                        child.setSelected(true);
                    } else {
                        textColor = disabled ? disabledTextColor : normalTextColor;
                        subtitleColor = subTitleColor;
                        child.setSelected(false);
                    }
                    child.onItemSelected(false);
                }
                child.setTextColor(textColor);
                child.updateCircleImage(circleImage);
                child.setSubTitleColor(subtitleColor);
            }
        }
    }

    /**
     * Invoked from dispatchKeyEvent with the focused item and its index.
     */
    public interface OnItemClickListener {
        /**
         * 单击事件
         */
        void onItemClick(View view, int index);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener l) {
        this.checkedChangedListener = l;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // enabledState is stored before refreshing so the items pick up the new state.
        enabledState = enabled;
        refreshItems();
        super.setEnabled(enabled);
    }

    /**
     * Requires setItemHintStyle first. A new popup is built on every call, offset by the dimension
     * from hintStyle. The map is kept as given, keyed by item index.
     */
    public void setItemHints(HashMap<Integer, ItemPopupWindow.HintInfo> itemHints) {
        if (this.hintStyle == null) {
            throw new IllegalStateException("Please invoke setItemHintStyle() first!");
        }

        // 获取提示框到项目底部的偏移量
        int offsetY = context.getResources().getDimensionPixelSize(hintStyle.getOffsetResId());
        this.hintWindow = new ItemPopupWindow(context, offsetY, hintStyle.getPopupStyle());
        this.itemHints = itemHints;

        refreshItems();
    }

    public void setItemHintStyle(ItemPopupWindow.HintStyle hintStyle) {
        this.hintStyle = hintStyle;
    }

    /**
     * The list is kept as given; later changes to it take effect at the next refreshItems.
     */
    public void setDisabledItemIndices(List<Integer> disabledIndices) {
        this.disabledIndices = disabledIndices;
        refreshItems();
    }

    /**
     * Changes only the visuals: no listener is called and the index is not range-checked.
     */
    public void setSelection(int index) {
        checkedIndex = index;
        refreshItems();
    }

    /**
     * onItemClicked fires on every click; onCheckedChanged fires only when the clicked index
     * differs from the current one.
     */
    public interface OnCheckedChangedListener {
        public void onItemClicked(int index);

        public void onCheckedChanged(int index);
    }

    /**
     * The listener is called before checkedIndex changes, so callbacks still see the old
     * getCheckedIndex. A listener set through setOnItemClickListener replaces this one, and then
     * checkedIndex and the checked listener change only if that listener does it.
     */
    private final OnItemClickListener defaultItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int index) {
            if (checkedChangedListener != null) {
                checkedChangedListener.onItemClicked(index);

                if (checkedIndex != index) {
                    checkedChangedListener.onCheckedChanged(index);
                }
            }
            checkedIndex = index;
            refreshItems();
        }
    };

    private OnItemClickListener itemClickListener = defaultItemClickListener;

    /**
     * Filled from the view in init, then copied to items in populateItems and by the
     * setNextFocus*Id overrides.
     */
    private int nextFocusUpId = View.NO_ID;
    private int nextFocusDownId = View.NO_ID;
    private int nextFocusLeftId = View.NO_ID;
    private int nextFocusRightId = View.NO_ID;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event
                .getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0 && isShown() && hasFocus()) {
            View currentItem = findFocus();
            if (currentItem != null) {
                int index = contentViews.indexOf(currentItem);
                if (disabledIndices.contains(index)) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.w(TAG, "onClick: item is disabled");
                    }

                    return false;
                }

                if (index >= 0 && index < contentViews.size()) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d(TAG, "dispatchKeyEvent, perform click event=" + event);
                    }
                    itemClickListener.onItemClick(currentItem, index);
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Cached background padding; null means it must be read again from itemBackgroundResId.
     */
    private Rect bgPaddings;

    /**
     * Loads the drawable on first use and caches its padding. Callers get the cached Rect itself,
     * so changing it changes every later size and margin computation.
     */
    public Rect getBgDrawablePaddings() {
        if (bgPaddings != null) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "getBgDrawablePaddings: " + bgPaddings);
            }
            return bgPaddings;
        }

        Drawable d = context.getResources().getDrawable(itemBackgroundResId);
        bgPaddings = new Rect();
        if (d != null) {
            d.getPadding(bgPaddings);
        }

        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "getBgDrawablePaddings: " + bgPaddings);
        }
        return bgPaddings;
    }

    /**
     * 计算布局元素内容之间的间距
     */
    private int computeContentSpacing(int baseSize) {
        return Math.round(baseSize / 2f * (zoomRatio - 1f));
    }

    /**
     * Integer.MIN_VALUE means derive the spacing from itemWidth again. The value only affects
     * items built afterwards.
     */
    public void setContentSpacing(int spacing) {
        contentSpacing = spacing == Integer.MIN_VALUE ? computeContentSpacing(itemWidth) : spacing;
    }

    private int getZoomInSpace(int size) {
        int padding = contentSpacing;
        int deltaW = getBgDrawablePaddings().left * -2;
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "getZoomInSpace: deltaW=" + padding);
        }

        int result = padding + deltaW;
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "getZoomInSpace: result=" + result);
        }
        return result;
    }

    public void setTextSize(int size) {
        // Non-positive sizes are rejected; the size reaches only items built afterwards.
        if (size <= 0) {
            throw new IllegalArgumentException("Please specify a valid text size (" + size + " specified)");
        }

        textSize = size;
    }

    public void setTextSize(int size, int powerPrice, List<Integer> prefixes) {
        if (size <= 0) {
            throw new IllegalArgumentException("Please specify a valid text size (" + size + " specified)");
        }

        if (powerPrice <= 0) {
            throw new IllegalArgumentException("Please specify a valid small text size (" + powerPrice + " specified)");
        }

        textSize = size;
    }

    public void setTextColors(int normal, int sub, int focus, int disabled) {
        // The sub argument becomes selectedColor, used for the checked item, not subTitleColor.
        // checkedFocusColor is reset to the new focus color.
        normalTextColor = normal;
        selectedColor = sub;
        focusTextColor = focus;
        disabledTextColor = disabled;

        checkedFocusColor = focusTextColor;
    }

    public void setTextColors(int normal, int sub, int focus, int disabled, int checkedFocus) {
        // The four-argument call resets checkedFocusColor, so the checked-focus value has to be
        // assigned after it.
        setTextColors(normal, sub, focus, disabled);
        checkedFocusColor = checkedFocus;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void setNextFocusDownId(int nextFocusDownId) {
        this.nextFocusDownId = nextFocusDownId;
        /**
         * 传递给每个项目
         */
        for (View child : contentViews) {
            child.setNextFocusDownId(nextFocusDownId == getId() ? child.getId() : nextFocusDownId);
        }
    }

    @Override
    public void setNextFocusUpId(int nextFocusUpId) {
        this.nextFocusUpId = nextFocusUpId;
        /**
         * 传递给每个项目
         */
        for (View child : contentViews) {
            child.setNextFocusUpId(nextFocusUpId == getId() ? child.getId() : nextFocusUpId);
        }
    }

    @Override
    public void setNextFocusLeftId(int nextFocusLeftId) {
        this.nextFocusLeftId = nextFocusLeftId;
        /**
         * 传递给左侧边的item
         */
        if (!contentViews.isEmpty()) {
            View firstItem = contentViews.get(0);
            firstItem.setNextFocusLeftId(nextFocusLeftId == getId() ? firstItem.getId() : nextFocusLeftId);
        }
    }

    @Override
    public void setNextFocusRightId(int nextFocusRightId) {
        this.nextFocusRightId = nextFocusRightId;
        /**
         * 传递给右侧边的item
         */
        if (!contentViews.isEmpty()) {
            View lastItem = contentViews.get(contentViews.size() - 1);
            lastItem.setNextFocusRightId(nextFocusRightId == getId() ? lastItem.getId() : nextFocusRightId);
        }
    }

    public void setAutoFocusOnSelection(boolean set) {
        this.autoFocusOnSelection = set;
    }

    /**
     * autoFocusOnSelection is switched off around requestFocus, so the listener does not pull
     * focus away to the checked item. The focus callbacks run inside requestFocus, so the flag is
     * restored after they finish. Out-of-range indexes are ignored.
     */
    public void requestFocusOnChild(int index) {
        if (contentViews.size() <= 0) {
            return;
        }
        if (index >= 0 && index < contentViews.size()) {
            boolean originalValue = autoFocusOnSelection;

            autoFocusOnSelection = false;
            if (!contentViews.get(index).isFocused()) {
                contentViews.get(index).requestFocus();
            }
            autoFocusOnSelection = originalValue;
        }
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setChildAutoAlignLeft(boolean childAutoAlignLeft) {
        this.childAutoAlignLeft = childAutoAlignLeft;
    }

    public void setChildAutoAlignTop(boolean childAutoAlignTop) {
        this.childAutoAlignTop = childAutoAlignTop;
    }

    /**
     * Returns the same cached Rect as getBgDrawablePaddings.
     */
    public Rect getContentPadding() {
        return getBgDrawablePaddings();
    }

    /**
     * Decodes the bitmap at once; this must run before setCornerIconList gets a non-empty list.
     */
    public void setCornerIconResId(int resId) {
        this.cornerIconResId = resId;
        cornerIcon = BitmapFactory.decodeResource(context.getResources(), this.cornerIconResId);
    }

    /**
     * A null list keeps the previous one. A non-empty list throws unless setCornerIconResId has
     * run, and otherwise refreshes the row.
     */
    public void setCornerIconList(List<Integer> iconList) {
        this.cornerIconList = iconList != null ? iconList : this.cornerIconList;

        if (!cornerIconList.isEmpty()) {
            if (cornerIconResId == 0) {
                throw new IllegalStateException("setCornerIconList: setCornerIconResId() should be invoked before this method");
            }

            refreshItems();
        }
    }

    /**
     * Padding on the divider layer, top and bottom only.
     */
    public void setDividerPadding(int padding) {
        dividerLayout.setPadding(0, padding, 0, padding);
    }

    /**
     * Must be non-zero before populateItems runs with any divider flag set, or addDivider throws.
     */
    public void setDividerDrawable(int resId) {
        dividerDrawable = resId;
    }

    private int dividerDrawable;
    private int showDivider;

    /**
     * Read only by populateItems, so it applies at the next setDataSource or updateDataSource.
     */
    public void setShowDivider(int show) {
        showDivider = show;
    }

    public void setLineSpacing(float add, float mult) {
        this.lineSpacingAdd = add;
        this.lineSpacingMult = mult;
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    public int getTopRightWidth() {
        return this.topRightWidth;
    }

    public void setTopRightWidth(int v) {
        this.topRightWidth = v;
    }

    public int getTopRightHeight() {
        return this.topRightHeight;
    }

    public void setTopRightHeight(int v) {
        this.topRightHeight = v;
    }

    public boolean isIconOnRight() {
        return this.iconOnRight;
    }

    public void setIconOnRight(boolean v) {
        this.iconOnRight = v;
    }

    /**
     * Like the image and content setters below, the value is only copied into items when
     * populateItems builds them.
     */
    public void setDefaultDrawableID(int v) {
        this.defaultDrawableId = v;
    }

    public void setDefaultCircleImageID(int v) {
        this.defaultCircleImageId = v;
    }

    public void setSelectCircleImageID(int v) {
        this.selectCircleImageId = v;
    }

    public void setFocusCircleImageID(int v) {
        this.focusCircleImageId = v;
    }

    public void setImageWidth(int value) {
        this.imageWidth = value;
    }

    public void setImageHeight(int value) {
        this.imageHeight = value;
    }

    public void setImageDivider(int value) {
        this.imageDivider = value;
    }

    public void setTextImageDivier(int divider) {
        this.textImageDivider = divider;
    }


    public void setContentImageBottom(int value) {
        this.contentImageBottom = value;
    }

    public void setContentNameSize(int value) {
        this.contentNameSize = value;
    }

    public void setContentNameBottom(int value) {
        this.contentNameBottom = value;
    }

    public void setContentDetailSize(int value) {
        this.contentDetailSize = value;
    }

    public void setContentDetailBottom(int value) {
        this.contentDetailBottom = value;
    }

    public void setContentTextSize(int value) {
        this.contentTextSize = value;
    }

    /**
     * Positions at or past the item count are ignored.
     */
    public void updateImage(Bitmap bp, int position, int drawable) {
        if (contentViews == null || contentViews.size() <= position) {
            return;
        }
        contentViews.get(position).updateImage(bp, drawable);
    }

    /**
     * contentPosition picks the item, and circlePosition is passed to it as the circle image.
     */
    public void updateCircleImage(int circlePosition, int contentPosition, int position) {
        if (contentViews == null || contentViews.size() <= contentPosition) {
            return;
        }
        contentViews.get(contentPosition).updateCircleImage(circlePosition);
    }

    public void setImagePadding(int padding) {
        imagePadding = padding;
    }

    /**
     * Used for unfocused items that are not both checked and enabled.
     */
    public void setSubTitleColor(int color) {
        subTitleColor = color;
    }

    /**
     * Copied into each item when populateItems builds it.
     */
    public void setMarqueStarNum(int marqueStarNum) {
        this.marqueStartNum = marqueStarNum;
    }
}
