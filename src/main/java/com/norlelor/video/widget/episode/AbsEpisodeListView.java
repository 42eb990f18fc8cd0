/*
 * Builds a D-pad driven episode picker: a row of ten episode items and, unless pageType is
 * HIDE_PARENT_GROUP, a row of page items below it, where each page item selects one page of
 * episodes. Setup must run setItemBackgroundResource, then setDimens, then setDataSource; the
 * first setDataSource builds the views and hands the list to an EpisodeDataThread, whose
 * readyCallback stores the page maps and posts SHOW_PARENT_GROUP to a main-looper handler that
 * binds the current pages. Key handling in dispatchKeyEvent and the per-item focus delegators move
 * focus between the rows and turn pages at the row ends, wrapping around at both ends.
 * onFocusChange keeps the shared indices curChildPage, curParentPage, selectedChild, selectedPage
 * and focusedChild in step with colours, zoom and the tips popup. Five child pages are grouped
 * under each parent page.
 */
package com.norlelor.video.widget.episode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.norlelor.tvapi.type.PayMarkType;
import com.norlelor.video.widget.ItemPopupWindow;
import com.norlelor.video.widget.util.DebugConfig;
import com.norlelor.video.widget.util.FocusUtils;
import com.norlelor.video.widget.util.LogUtils;
import com.norlelor.video.widget.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Episode list view: a row of episode items (children) and an optional row of page items (parents).
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class AbsEpisodeListView extends RelativeLayout implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Besides gating logs, this tints the background in the constructor and turns on the dump of
     * parent item ids in onFocusChange.
     */
    private final static boolean DEBUG = DebugConfig.isDebug();
    /**
     * Hide mParentList container
     */
    public static final int HIDE_PARENT_GROUP = 0x65;
    /**
     * Show mParentList container
     */
    public static final int SHOW_PARENT_GROUP = 0x64;

    /**
     * The instance hash in hex is part of the tag, so log lines from several lists on one screen
     * can be told apart.
     */
    protected final String TAG;
    protected Context mContext;

    /**
     * Integer.MIN_VALUE means "not set yet"; setDimens throws while it still holds that value,
     * because every padded size depends on this drawable.
     */
    private int mItemBackgroundResource = Integer.MIN_VALUE;

    private EpisodeItemStyle mItemStyle = new EpisodeItemStyle();

    /**
     * Cached padding of the item background drawable; every padded size and the zoom space are
     * derived from its left and top values, and setItemBackgroundResource clears it so the next
     * read loads the new drawable.
     */
    private Rect mBgDrawablePaddings;

    // ~ zoom ------------------------------------------------------
    private float mParentZoomScale;
    /**
     * Scale applied to a focused child item; mParentZoomScale is derived from it inside setDimens,
     * so setRatio must run before setDimens for parent items to follow a changed ratio.
     */
    private float mZoomRatio = 1.05f;

    // ~ childList ------------------------------------------------------

    private RelativeLayout mChildLayout;

    /**
     * Read only while items are created in buildLayout, so setHWAccelerated has to be called
     * before the first setDataSource to have any effect.
     */
    private boolean hwAccelerated;

    /**
     * After buildLayout this holds the ten child item views in left-to-right order; an index here
     * is also the episode's position inside the current page.
     */
    private List<BaseEpisodeItemView> childItems = new ArrayList<>();
    private int childWidth;
    private int childHeight;
    /**
     * Pixel text size for child items, resolved in setDimens from a dimension resource id.
     */
    private int childTextSize;
    /**
     * Horizontal gap between neighbouring items in both rows: the builder margin plus the zoom
     * space, so a zoomed item does not run into its neighbour.
     */
    private int itemMarginLeft;

    // ~ mParentList ------------------------------------------------------

    private RelativeLayout mParentLayout;

    /**
     * One view per page item, 10 or 5 depending on the layout mode; stays empty when the parent
     * row is hidden.
     */
    private List<BaseEpisodeItemView> parentItems = new ArrayList<>();
    private int parentWidth;
    private int parentHeight;
    /**
     * Space above the parent row: zoom space plus the builder margin, so a zoomed child item does
     * not cover the row below.
     */
    private int parentLayoutTopMargin;
    private int parentTextSize;
    /**
     * Number of parent items built; setDimens sets it to 10 for SINGLE_CHILD_WIDTH and 5 for
     * DOUBLE_CHILD_WIDTH.
     */
    private int visibleParentCount = 5;

    // ~ popwindow ------------------------------------------------------
    private int tipsX = -1;
    private int tipsY = -1;
    /**
     * Gates the tips popup in onFocusChange and enableShowTip.
     */
    private boolean tipsEnabled = true;

    /**
     * Stays -1 until the first page data arrives; afterwards it is the key into episodesByPage for
     * the page bound to the child row.
     */
    private int curChildPage = -1;
    /**
     * Key into parentTextsByPage for the group shown in the parent row; parent page p covers child
     * pages 5p to 5p+4, as updateChildPageForParent computes.
     */
    private int curParentPage = -1;
    /**
     * Position of the chosen episode as reported by the data thread; setChildColor compares it
     * with an in-page index, while getDesiredFocusChild splits it into page and position by
     * dividing by 10.
     */
    private int selectedChild;
    /**
     * Child page that holds the selected episode; an item is painted as selected only while
     * curChildPage equals this value.
     */
    private int selectedPage;
    /**
     * Compared with HIDE_PARENT_GROUP to decide whether the parent row is built and driven;
     * buildLayout reads it, so it must be set before the first setDataSource.
     */
    private int pageType;
    /**
     * Page bound by the previous bindChildPage; when the newly bound page differs, focusedChild is
     * reset to 0.
     */
    private int prevChildPage = -1;

    // ~ rootView ------------------------------------------------------
    private View rootView = null;

    // ~ focus params ---------------------------------------------------

    /**
     * focusedChild indicates the current mChildList view position which is focused.
     * this number is a zero based index; focusedChild = -1 means no item is focused,
     * focusedChild = 0 means the first item is focused, focusedChild = 5 means the sixth item is focused.
     */
    private int focusedChild = -1;
    /**
     * Scratch rectangle for the held-key focus hand-off in dispatchKeyEvent, reused instead of
     * allocating on every key repeat.
     */
    private Rect tempRect = new Rect();

    // ~ parent container ------------------------------------------------------
    private int nextFocusUpIdValue = -1;
    /**
     * Ids passed to setNextFocusUpId and setNextFocusDownId are kept here (-1 when unset) and
     * reapplied in buildLayout, because the item views they configure may not exist yet when the
     * setter runs.
     */
    private int nextFocusDownIdValue = -1;

    // ~ listener ------------------------------------------------------

    private OnEpisodeClickListener episodeClickListener = null;
    private OnEpisodeFocusChangeListener episodeFocusListener = null;
    /**
     * Gets onReady each time SHOW_PARENT_GROUP is handled, after the current pages have been
     * bound.
     */
    private EpisodeCallback readyListener;

    // ~ popuwindow ------------------------------------------------------
    private ItemPopupWindow tipsPopupWindow = null;
    /**
     * Only the most recently posted show and dismiss tasks are kept, and these are the ones
     * onDetachedFromWindow removes from the handler.
     */
    private ShowTipsTask showTipsTask;
    private DismissTipsTask dismissTipsTask;
    private ShowTipsTask pendingTipsTask;
    /**
     * Cleared when visibility changes to GONE; enableShowTip uses it to show the tip again.
     */
    private View focusedView; // last focused child item, used for showing tips
    private ItemPopupWindow.VerticalPosition tipsPosition = ItemPopupWindow.VerticalPosition.DROPUP;

    /**
     * setDataSource compares its image URL with the new selection to decide whether a repeated
     * call can reuse the stored page state.
     */
    private EpisodeVideoInfo selectedEpisode;
    private List<EpisodeVideoInfo> dataSource;
    /**
     * Keyed by child page index; each value fills the child row through bindChildPage, and
     * readyCallback replaces the whole map.
     */
    private HashMap<Integer, List<EpisodeVideoInfo>> episodesByPage; // data
    /**
     * Keyed by parent page index; each value holds the texts of the page items for that group.
     */
    private HashMap<Integer, List<String>> parentTextsByPage; // data

    /**
     * When true, held left/right keys (repeat count above zero) are moved by a manual focus search
     * starting from the parent's focused view instead of the normal dispatch.
     */
    private boolean enableRequestFocusByParent;

    // ~ layout built
    private boolean initialized;

    // ------------------------------------------------------------ constructs ----------------------------------------------------------------

    public AbsEpisodeListView(Context context) {
        this(context, null);
    }

    public AbsEpisodeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsEpisodeListView(Context context, AttributeSet attrs, int defStyle) {
        // All three constructors end here; no views are created yet, since the layout depends on
        // dimensions and data set later.
        super(context, attrs, defStyle);

        mContext = context;
        TAG = "player/widget/AbsEpisodeListView@" + Integer.toHexString(hashCode());

        if (DEBUG) {
            setBackgroundColor(DebugConfig.DEBUG_BG_COLOR);
        }

        Log.d(TAG, "AbsEpisodeListView()");
    }

    // ------------------------------------------------------------ public methods ----------------------------------------------------------------

    public void setRatio(float zoomRatio) {
        // Child zoom reads this at focus time, but the parent zoom scale is computed from it only
        // in setDimens.
        mZoomRatio = zoomRatio;
    }

    public void setPageType(int type) {
        pageType = type;
    }

    public EpisodeItemStyle getItemStyleParam() {
        return mItemStyle;
    }

    /**
     * must be call first
     *
     * @param resourceId background drawable Id of Item
     */
    public void setItemBackgroundResource(int resourceId) {
        // Dropping the cached paddings makes getBgDrawablePaddings read the new drawable's padding
        // on its next call.
        mBgDrawablePaddings = null;
        mItemBackgroundResource = resourceId;
    }

    /**
     * Static counters shared by all instances keep item ids distinct across several lists in one
     * window; the RIGHT_OF rules in addChildItems and addParentItems rely on an item's predecessor
     * holding the id just below its own.
     */
    private static final AtomicInteger childIdGenerator = new AtomicInteger(45756743),
            parentIdGenerator = new AtomicInteger(91513486);

    /**
     * The child layout id is the anchor of the parent row's BELOW rule and of the row-to-row
     * next-focus ids set in buildLayout.
     */
    private static final AtomicInteger childLayoutIdGenerator = new AtomicInteger(6636321),
            parentLayoutIdGenerator = new AtomicInteger(1118481);

    /**
     * @param builder must contain at least 4 valid parameters,
     *                see {@link ParentLayoutBuilder#isValid()} for more detail
     */
    public void setDimens(ParentLayoutBuilder builder) {
        if (mItemBackgroundResource == Integer.MIN_VALUE) {
            throw new IllegalStateException("Item background resource must be set before calling this method!");
        }
        if (builder == null || !builder.isValid()) {
            throw new IllegalArgumentException("Please provide at least 4 valid parameters for setDimen()!");
        }
        // builder.itemCount is resolved as a dimension resource and becomes the child text size.
        int childItemCount = getDimen(builder.itemCount);
        childTextSize = childItemCount;
        childWidth = builder.childWidth;
        childHeight = builder.childHeight;
        int marginLeft = builder.marginStart;
        // Parent height falls back to the child height when builder.minWidth is zero or negative.
        parentHeight = builder.minWidth > 0? builder.minWidth : childHeight;
        // Parent text size falls back to the child text size when builder.marginEnd is 0;
        // otherwise marginEnd is resolved as a dimension resource.
        parentTextSize = builder.marginEnd != 0? getDimen(builder.marginEnd) : childTextSize;
        Rect drawablePaddings = getBgDrawablePaddings();
        int left = drawablePaddings.left;
        int top = drawablePaddings.top;
        // Zoom space is measured on the padded child size, the box that is actually scaled on
        // focus.
        int childZoomInSpace = computeZoomInSpace(2 * left + childWidth, 2 * top + childHeight);
        ParentLayoutMode parentLayoutMode = builder.parentLayoutMode;
        switch (parentLayoutMode) {
            case SINGLE_CHILD_WIDTH:
            	parentWidth = childWidth;
                visibleParentCount = 10;
                break;
            case DOUBLE_CHILD_WIDTH:
                // Here one parent item spans two child items plus the gap between them: with
                // childWidth 100, left padding 10, margin 20 and zoom space 5, parentWidth is 5 +
                // 240 - 20 + 20 = 245, padded 265, which equals 120 + 25 + 120.
                parentWidth = computeParentItemWidth(childWidth, childHeight, marginLeft);
                visibleParentCount = 5;
                break;
            default:
                throw new IllegalArgumentException("current layout mode <" + parentLayoutMode + "> is not supported");
        }
        // The zoom space added here keeps a zoomed child item from overlapping the parent row.
        parentLayoutTopMargin = childZoomInSpace + marginLeft;
        float parentImageScale = (float) getParentWidthPadded() / (float) (getChildWidthPadded());
        // The parent scale is reduced by the width ratio so both rows grow by about the same
        // number of pixels: padded widths 120 and 265 with ratio 1.05 give 1 + 0.05 / 2.208 ≈
        // 1.0226, that is about 6 px on each.
        mParentZoomScale = 1 + (mZoomRatio - 1) / (parentImageScale);
        // The same widened gap is used between items of both rows, which keeps a double-width
        // parent item aligned over its two child items.
        this.itemMarginLeft = marginLeft + childZoomInSpace;

    }

    public void setPopWindowParams(Padding padding){
        // Read only by createTipsPopup during buildLayout, so it must be set before the first
        // setDataSource for tips to appear.
        popupParams = padding;
    }

    /**
     * used for compute parent layout width!
     *
     * @param childWidth   child original width , the number is just the childWidth value ! no padding or shadow
     * @param childHeight  child original height, the number is just the childHeight value ! no padding or shadow
     * @param itemMarginLeft childList item marginleft value
     * @return ZoomIn space + 2 * (childWidth + ItemImage paddingleft) + itemMarginLeft
     */
    private int computeParentItemWidth(int childWidth, int childHeight, int itemMarginLeft) {
        // Works out to zoomInSpace + 2 * childWidth + 2 * left + itemMarginLeft; adding 2 * left
        // for the item's own padding gives the span of two padded children plus one gap.
        Rect bgPadding = getBgDrawablePaddings();
        int bgPaddingLeft = bgPadding.left;
        int bgPaddingTop = bgPadding.top;
        int childWithPaddingWidth = bgPaddingLeft * 2 + childWidth;
        int childHeightPaddingHeight = bgPaddingTop * 2 + childHeight;
        int zoomInSpace = computeZoomInSpace(childWithPaddingWidth, childHeightPaddingHeight);
        return zoomInSpace + 2 * childWithPaddingWidth - 2 * bgPaddingLeft + itemMarginLeft;
    }

    public void setItemTextStyle(EpisodeItemStyle style) {
        mItemStyle = style;
    }

    /**
     * bind data; when the same list and selected episode are given again only the stored page state is restored
     *
     * @param data             list
     * @param selectedEpisode level data
     */
    public void setDataSource(List<EpisodeVideoInfo> data, EpisodeVideoInfo selectedEpisode) {
        Log.d(TAG, "setDataSource list:" + (data == null ? -1 : (data.size()+","+data.hashCode())));
        // The layout is built on first data, so every setter that buildLayout reads must be called
        // before this.
        if (!initialized) {
            buildLayout(mContext);
            initialized = true;
        }
        // The stored state is reused only when the same list object is passed again, both
        // selections are non-null and their image URLs match null-safely; any other case rebuilds
        // the pages.
        if (dataSource != null && dataSource == data && selectedEpisode != null && this.selectedEpisode != null && StringUtils.equalsNullSafe(this.selectedEpisode.getVideoImageUrl(), selectedEpisode.getVideoImageUrl())) {
            this.selectedEpisode = selectedEpisode;
            if (episodesByPage != null && parentTextsByPage != null) {
                // pageState holds the indices last saved by readyCallback; focusedChild and
                // selectedPage are reset from them so focus and the selected colour return to the
                // remembered episode.
                if (pageState != null) {
                    selectedChild = pageState.getSelectedChild();
                    focusedChild = selectedChild;
                    curChildPage = pageState.getCurChildPage();
                    curParentPage = pageState.getCurParentPage();
                    selectedPage = curChildPage;
                }
                // Rebinds from the restored indices without starting a data thread.
                setSelectedChild(selectedChild, curChildPage);
            }
        } else {
            dataSource = data;
            // A new thread is started on each call; its results come back through readyCallback.
            EpisodeDataThread dataThread = new EpisodeDataThread(mContext);
            this.selectedEpisode = selectedEpisode;
            dataThread.setListener(readyCallback, false);
            dataThread.setDataSource(data, selectedEpisode);
            dataThread.start();
        }

    }

    /**
     * rebuild the pages from the given data
     *
     * @param data             new data
     * @param selectedEpisode level data
     */
    public void updateDataSource(List<EpisodeVideoInfo> data, EpisodeVideoInfo selectedEpisode) {
        Log.d(TAG, "updateDataSource list:" + (data == null ? -1 : (data.size()+","+data.hashCode())) + ", mSelectedChild=" + selectedChild);
        // Unlike setDataSource, this always starts a new data thread, even for the same list.
        this.selectedEpisode = selectedEpisode;
        dataSource = data;
        EpisodeDataThread dataThread = new EpisodeDataThread(mContext);
        dataThread.setListener(readyCallback, true);
        dataThread.setDataSource(data, this.selectedEpisode);
        dataThread.start();
    }

    private boolean autoFocusSelection;

    public void setAutoFocusSelection(boolean autoFocusSelection) {
        this.autoFocusSelection = autoFocusSelection;
    }
    /**
     * Created in buildLayout, so it stays null until the first setDataSource.
     */
    private EpisodePageState pageState;

    private void buildLayout(Context context) {
        pageState = new EpisodePageState();
        // Rejects a background resource id of 0.
        if (mItemBackgroundResource == 0) {
            throw new IllegalStateException("please invoke setChildBackgroundResource(), setDimens first!");
        }

        // Clears any previous views and item lists so a build starts from an empty layout.
        removeAllViews();
        parentItems.clear();
        childItems.clear();
        setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS lets this view take focus itself only when no item accepts it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        int childLayoutId = childLayoutIdGenerator.getAndIncrement();
        // ~ mChildList layout
        mChildLayout = new RelativeLayout(context);
        mChildLayout.setId(childLayoutId);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addChildItems(context, mChildLayout);

        // Negative margins equal to the drawable padding shift the row so the visible content of
        // the first item lines up with this view's edge, while its padded shadow area lies
        // outside.
        if (zoomEnabled) {
            Rect bgDrawablePaddings = getBgDrawablePaddings();
            int left = bgDrawablePaddings.left;
            int top = bgDrawablePaddings.top;
            layoutParams.leftMargin = layoutParams.leftMargin
                    - left;
            layoutParams.topMargin = layoutParams.topMargin - top;
        }
        addView(mChildLayout, layoutParams);

        // The parent row and its focus links exist only when the parent group is not hidden.
        if (pageType != HIDE_PARENT_GROUP) {
            // ~ mParentList layout
            mParentLayout = new RelativeLayout(context);
            mParentLayout.setId(parentLayoutIdGenerator.getAndIncrement());
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Placed below the child row with the gap computed in setDimens.
            layoutParams1.setMargins(0, parentLayoutTopMargin, 0, 0);
            layoutParams1.addRule(RelativeLayout.BELOW, childLayoutId);
            addParentItems(context, mParentLayout);
            if (zoomEnabled) {
                Rect bgDrawablePaddings = getBgDrawablePaddings();
                int left = bgDrawablePaddings.left;
                layoutParams1.leftMargin = layoutParams1.leftMargin
                        - left;
            }
            addView(mParentLayout, layoutParams1);
        }

        // ~ set focus change.
        mChildLayout.setNextFocusLeftId(mChildLayout.getId());
        mChildLayout.setNextFocusRightId(mChildLayout.getId());

        if (pageType != HIDE_PARENT_GROUP) {
            mChildLayout.setNextFocusDownId(mParentLayout.getId());
            mParentLayout.setNextFocusUpId(mChildLayout.getId());

            mParentLayout.setNextFocusLeftId(mParentLayout.getId());
            mParentLayout.setNextFocusRightId(mParentLayout.getId());
        }

        // reset next focus
        if (nextFocusDownIdValue != -1) {
            setNextFocusDownId(nextFocusDownIdValue);
        }
        if (nextFocusUpIdValue != -1) {
            setNextFocusUpId(nextFocusUpIdValue);
        }

        if (zoomEnabled) {
            // Clipping is turned off on every ViewGroup ancestor up to the top, so a zoomed item
            // can draw past the bounds of any of them.
            ViewParent tempView = this;
            // ~ let zoomed items draw outside their parents
            while (tempView instanceof ViewGroup) {
                ((ViewGroup) tempView).setClipChildren(false);
                ((ViewGroup) tempView).setClipToPadding(false);
                tempView = tempView.getParent();
            }
        }

        // ~ popup
        createTipsPopup();
    }

    /**
     * add mChildList into the layout
     *
     * @param context     context
     * @param childLayout layout
     */
    private void addChildItems(Context context, RelativeLayout childLayout) {
        // The child row always has ten slots; pages with fewer episodes hide the unused slots in
        // bindChildPage.
        for (int i = 0; i < 10; ++i) {
            int btnId = childIdGenerator.getAndIncrement();

            final BaseEpisodeItemView episodeChildItem = getEpisodeChildItem();
            episodeChildItem.setId(btnId);
            episodeChildItem.setFocusable(true);
            episodeChildItem.setOnFocusChangeListener(this);
            episodeChildItem.setOnKeyListener(mOnKeyListener);
            episodeChildItem.setBackgroundDrawable(mContext.getResources().getDrawable(mItemBackgroundResource));
            // Decides where focus really goes when focus lands on a child item, so entering the
            // row picks a chosen item instead of the geometrically nearest one.
            episodeChildItem.setRequestFocusDelegator(new BaseEpisodeItemView.FocusDelegator() {
                @Override
                public boolean onRequestFocus(BaseEpisodeItemView view, int direction, Rect previouslyFocusedRect) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "childView.requestFocus, direction=" + direction + ", view=" + view);
                    }

                    // findFocus on the topmost ancestor returns the focused view in the whole
                    // window, not just inside this list.
                    View focusedView = getTopParentView().findFocus();
                    // Entering from outside while moving down, or moving up from the parent row,
                    // is redirected to getDesiredFocusChild; if that is another item, the request
                    // is forwarded to it.
                    if (View.FOCUS_DOWN == direction && !isInViewGroup(AbsEpisodeListView.this, focusedView)
                            || View.FOCUS_UP == direction && isInViewGroup(AbsEpisodeListView.this, focusedView)) {
                        return (view == getDesiredFocusChild()) ? view.requestFocusInternal(direction,
                                previouslyFocusedRect) : getDesiredFocusChild().requestFocus(direction);
                    }
                    // Moves within the row keep the normal focus behaviour.
                    if (FOCUS_LEFT == direction || FOCUS_RIGHT == direction || FOCUS_FORWARD == direction
                            || FOCUS_BACKWARD == direction) {
                        return view.requestFocusInternal(direction, previouslyFocusedRect);
                    }
                    // Other cases, such as moving down while focus is already in the list, go to
                    // the parent item of the current page; -1 % 5 is -1 in Java, which getItemAt
                    // clamps to 0.
                    View parentItemAt = getItemAt(curChildPage % 5, parentItems);
                    return requestSettedFocus(false, parentItemAt, direction);
                }
            });
            if (hwAccelerated) {
                episodeChildItem.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            //-------- text
            episodeChildItem.setTextColor(mItemStyle.getCornerRadius());

            episodeChildItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, childTextSize);
            episodeChildItem.setGravity(Gravity.CENTER);

            // Despite the names these are the full padded width and height, so the drawable shadow
            // fits inside each item's bounds.
            int horizontalPadding = getChildWidthPadded();
            int verticalPadding = getChildHeightPadded();
            LayoutParams layoutParams = new LayoutParams(horizontalPadding,
                    verticalPadding);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // The first item sits at the left edge; each later item is placed right of the id just
            // before its own, with the widened gap.
            if (i > 0) {
                layoutParams.setMargins(itemMarginLeft, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, btnId - 1);
            }

            // The corner image is inset by the drawable padding so it sits on the visible content
            // and not on the shadow.
            episodeChildItem.setCornerImagePadding(getBgDrawablePaddings());
            episodeChildItem.setCornerImageMargin(mItemStyle.getCornerSize()[0], 0, 0, 0);

            childLayout.addView(episodeChildItem, layoutParams);

            childItems.add(episodeChildItem);
        }
        if (zoomEnabled) {
            childLayout.setClipChildren(false);
        }
    }

    /**
     * add mParentList into the layout
     *
     * @param context       context
     * @param parentLayout layout
     */
    private void addParentItems(Context context, RelativeLayout parentLayout) {
        // Built the same way as the child row, but the count follows the layout mode and items
        // react to clicks directly.
        for (int i = 0; i < visibleParentCount; ++i) {
            int itemId = parentIdGenerator.getAndIncrement();
            final BaseEpisodeItemView episodeParentItem = getEpisodeParentItem();
            if (hwAccelerated) {
                episodeParentItem.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            episodeParentItem.setTextColor(mItemStyle.getCornerRadius());
            episodeParentItem.setId(itemId);
            episodeParentItem.setFocusable(true);
            episodeParentItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, parentTextSize);
            episodeParentItem.setGravity(Gravity.CENTER);
            episodeParentItem.setBackgroundDrawable(mContext.getResources().getDrawable(mItemBackgroundResource));
            episodeParentItem.setOnFocusChangeListener(this);
            // Parent items get click callbacks; child items instead reach onClick through
            // mOnKeyListener.
            episodeParentItem.setOnClickListener(this);
            episodeParentItem.setRequestFocusDelegator(new BaseEpisodeItemView.FocusDelegator() {
                @Override
                public boolean onRequestFocus(BaseEpisodeItemView view, int direction, Rect previouslyFocusedRect) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "parentView.requestFocus, direction=" + direction + ", view=" + view);
                    }

                    View focusedView = getTopParentView().findFocus();
                    // Mirror of the child rule: moving down from inside the list, or entering from
                    // outside while moving up, lands on the page item of the current child page.
                    if (View.FOCUS_DOWN == direction && isInViewGroup(AbsEpisodeListView.this, focusedView)
                            || View.FOCUS_UP == direction && !isInViewGroup(AbsEpisodeListView.this, focusedView)) {
                        BaseEpisodeItemView focusView = (BaseEpisodeItemView) getDesiredFocusParent();
                        // getDesiredFocusParent returns null before page data exists, so the
                        // request fails and focus stays where it is.
                        if (focusView == null) {
                            return false;
                        }
                        return (view == (View) focusView) ? view.requestFocusInternal(direction, previouslyFocusedRect) :
                                getDesiredFocusParent().requestFocus(direction);
                    }
                    if (FOCUS_LEFT == direction || FOCUS_RIGHT == direction || FOCUS_FORWARD == direction
                            || FOCUS_BACKWARD == direction) {
                        return view.requestFocusInternal(direction, previouslyFocusedRect);
                    }

                    // Any other case sends focus back to the child row through resetNextFocus.
                    return resetNextFocus();
                }
            });

            int horizontalPadding = getParentWidthPadded();
            int verticalPadding = getParentHeightPadded();
            LayoutParams layoutParams = new LayoutParams(horizontalPadding,
                    verticalPadding);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            if (i > 0) {
                layoutParams.setMargins(itemMarginLeft, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, itemId - 1);
            }

            parentLayout.addView(episodeParentItem, layoutParams);
            parentItems.add(episodeParentItem);

        }
        if (zoomEnabled) {
            parentLayout.setClipChildren(false);
        }

    }

    // make sure the View is a child of childList/parent Layout
    private boolean isInViewGroup(ViewGroup group, View view) {
        // Membership is decided by identity against the two item lists only; the group argument is
        // not consulted.
        int childConut = childItems.size();
        for (int i = 0; i < childConut; ++i) {
            if (view == childItems.get(i)) {
                if (LogUtils.isDebug) LogUtils.debug(TAG, "isInViewGroup = true, inner child layout.");
                return true;
            }
        }
        childConut = parentItems.size();
        for (int i = 0; i < childConut; ++i) {
            if (view == parentItems.get(i)) {
                if (LogUtils.isDebug) LogUtils.debug(TAG, "isInViewGroup = true, inner parent layout.");
                return true;
            }
        }
        if (LogUtils.isDebug) LogUtils.debug(TAG, "isInViewGroup = false");
        return false;
    }

    private View getTopParentView() {

        // The topmost ViewGroup ancestor is found on the first call and then reused.
        if (rootView == null) { // global, for window judgement
            ViewParent p = this;
            while (p instanceof ViewGroup) {
                rootView = (View) p;
                p = p.getParent();
            }
        }

        return rootView;
    }

    private int getDimen(int res) {
        // Converts a dimension resource id to whole pixels.
        return mContext.getResources().getDimensionPixelSize(res);
    }

    @Override
    public void setNextFocusUpId(int viewId) {
        // Kept for buildLayout, which reapplies it once the items exist.
        nextFocusUpIdValue = viewId;
        LogUtils.info(TAG, "setNextFocusUpId: applying id:" + viewId);
        // Passing this view's own id makes each child item point up at itself, so the up key
        // cannot move focus out of the child row.
        if (viewId == getId()) {
            for (View v : childItems) {
                v.setNextFocusUpId(v.getId());
            }
        } else {
            for (View v : childItems) {
                v.setNextFocusUpId(viewId);
            }
        }
    }

    @Override
    public void setNextFocusDownId(int viewId) {
        // Applied to parent items only, since they form the bottom row; passing this view's own id
        // keeps the down key inside the parent row, and with the parent row hidden the id is only
        // stored.
        nextFocusDownIdValue = viewId;
        LogUtils.info(TAG, "setNextFocusDownId: applying id:" + viewId);
        if (viewId == getId()) {
            for (View v : parentItems) {
                v.setNextFocusDownId(v.getId());
            }
        } else {
            for (View v : parentItems) {
                v.setNextFocusDownId(viewId);
            }

        }
    }

    private View getDesiredFocusParent() {
        // The parent item under the current child page: child page 7 gives index 2.
        return curChildPage < 0 ? null : parentItems.get(curChildPage % 5);
    }

    private View getDesiredFocusChild() {
        LogUtils.debug(TAG, "getDesiredFocusChild : " + focusedChild + "  mSelectedChild =" + selectedChild + " mPageType=" + pageType);
        // Preference order: the selected item when the parent row is hidden, then the last focused
        // item, then the first item when nothing is selected, and otherwise the selected item only
        // if the current page holds it.
        if (pageType == HIDE_PARENT_GROUP && selectedChild >= 0) {
            return childItems.get(selectedChild);
        }
        if (focusedChild >= 0) {
            return childItems.get(focusedChild);
        }
        if (selectedChild < 0) {
            return childItems.get(0);
        }
        // For selectedChild 23, page 2 position 3 is used while curChildPage is 2; on any other
        // page the first item is used.
        int curSelectedParent = selectedChild / 10;
        int curSelectedChild = selectedChild % 10;
        return curChildPage == curSelectedParent ? childItems.get(curSelectedChild) : childItems.get(0);
    }

    /**
     * clean focus state and episodelistview state
     */
    public void cleanSelectedState() {
        // Rebuilds the pages from the same list with no selected episode.
        updateDataSource(dataSource, null);
    }

    public boolean resetNextFocus() {
        LogUtils.debug(TAG, "resetNextFocus focusedChild:" + focusedChild);
        // The last focused item wins; otherwise the selected item when its page is shown;
        // otherwise the first item.
        if (focusedChild >= 0) {
            return requestSettedFocus(true, getItemAt(focusedChild, childItems),
                    View.FOCUS_FORWARD);
        }
        if (curChildPage == selectedPage) {
            return requestSettedFocus(true, getItemAt(selectedChild, childItems),
                    FOCUS_FORWARD);
        }

        return requestSettedFocus(true, getItemAt(0, childItems), FOCUS_FORWARD);
    }

    public void resetSelectedChild(int position){
        LogUtils.debug(TAG, ">>resetSelectedChild: child = " + position+" mCurChildPage = "+curChildPage);
        // Negative positions are clamped to 0, and the current page is rebound so colours reflect
        // the new selection.
        selectedChild = position < 0 ? 0 : position;
        bindChildPage(curChildPage);
    }

    private boolean isChildFocused(){
    	// When the page has no data the count is -1, the loop does not run and the result is
    	// false.
    	int count = getChildCountOfPage(curChildPage);
    	for(int i=0;i<count;i++) {
			if(childItems.get(i).hasFocus()) {
				LogUtils.warn(TAG, "isChildFocus: focused child=" + childItems.get(i).getId());
				return true;
			}
		}
		return false;
	}

    private boolean isParentFocused(){
        if (pageType != HIDE_PARENT_GROUP) {
            int count = getParentCountOfPage(curParentPage);
            for (int i = 0; i < count; i++) {
                if (parentItems.get(i).hasFocus()) {
                    LogUtils.warn(TAG, "isParentFocus: focused parent=" + parentItems.get(i).getId());
                    return true;
                }
            }
        }
        return false;
    }

    public int getSelectedChild() {
        return selectedChild;
    }

    public void setSelectedChild(int selectedChild, int selcetedPage) {
        LogUtils.warn(TAG, ">>setSelectedChild" + selectedChild + " mCurChildPage = " + selcetedPage + " mCurParentPage =" + curParentPage);
        // Setting prevChildPage to curChildPage first keeps bindChildPage from resetting
        // focusedChild; both rows are rebound from the current page fields.
        prevChildPage = curChildPage;
        bindChildPage(curChildPage);
        if (pageType != HIDE_PARENT_GROUP) {
            bindParentPage(curParentPage);
        }
    }

    private int getChildCountOfPage(int page) {
        // Returns -1 when there is no data or the page is missing; callers treat anything at or
        // below 0 as empty.
        if (episodesByPage != null && episodesByPage.size() > 0) {
            List<EpisodeVideoInfo> episodes = episodesByPage.get(page);
            return episodes == null ? -1 : episodes.size();
        }
        return -1;
    }

    private int getParentCountOfPage(int page) {
        if (parentTextsByPage != null && parentTextsByPage.size() > 0) {
            List<String> parentsKey = parentTextsByPage.get(page);
            return parentsKey == null ? -1 : parentsKey.size();
        }
        return -1;
    }

    private BaseEpisodeItemView getParentItemAt(int position) {
        LogUtils.debug(TAG, "getParentView:" + position + ", mCurParentPage=" + curParentPage);
        int parentCount = getParentCountOfPage(curParentPage);
        // Null for positions outside the current parent page, including every position when that
        // page has no data.
        return (position < 0 || position >= parentCount) ? null : parentItems.get(position);
    }

    protected void refreshChildData() {
        bindChildPage(curChildPage);
    }

    /**
     * Binds the ten child slots to the episodes of the given page and updates focusedChild when
     * the current page has changed.
     */
    private void bindChildPage(int page) {
        LogUtils.debug(TAG, "refreshChildData" + page);
        if (episodesByPage != null && episodesByPage.size() > 0) {
            List<EpisodeVideoInfo> episodes = episodesByPage.get(page);
            // An empty or missing page leaves the slots as they were.
            if (episodes != null && episodes.size() > 0) {
                int size = episodes.size();
                BaseEpisodeItemView itemView;
                EpisodeVideoInfo video;
                for (int i = 0; i < childItems.size(); i++) {
                    if (i < size) {
                        itemView = childItems.get(i);
                        video = episodes.get(i);
                        bindEpisodeView(video.getVideoId(), itemView, video);
                        setChildColor(itemView, i);
                        setTopRightCorner(video, itemView);
                        setTopLeftCorner(video, itemView);
                        itemView.setVisibility(View.VISIBLE);
                    } else {
                        itemView = childItems.get(i);
                        // INVISIBLE keeps the slot's space in the row, and clear empties the item
                        // so no stale episode stays attached.
                        itemView.setVisibility(View.INVISIBLE);
                        itemView.clear();
                    }
                }
            }
        }
        LogUtils.debug(TAG, "refreshChildData: old/new page=" + prevChildPage + "/" + curChildPage);
        // A page change moves the remembered focus to the first item; for example, after turning
        // from page 2 to page 3, focusedChild becomes 0.
        if (curChildPage != prevChildPage) {
            focusedChild = 0;
        }
        prevChildPage = curChildPage;
    }

    private void bindEpisodeView(String content, BaseEpisodeItemView child, EpisodeVideoInfo data) {
        child.setText(content);
        if (data != null) {
            child.setVideo(data);
        }
    }

    /**
     * mCurChildPage: the mChildList position of childList
     * mSelectedChildPage: the mChildList page which user select
     * mSelectedChild: the select mChildList
     */
    private void setChildColor(BaseEpisodeItemView itemView, int i) {
        // The four style codes are 0 normal, 1 selected, 2 focused and 3 focused and selected; the
        // focused text colour is shared by codes 2 and 3.
        LogUtils.debug(TAG, "setColor mCurChildPage=" + curChildPage + ", mSelectedChildPage=" + selectedPage + ", i=" + i+", mSelectedChild="+selectedChild);
        boolean hasFocus = itemView.hasFocus();
        // An item counts as selected only when the shown page is the selected page and its in-page
        // index equals selectedChild.
        if (curChildPage == selectedPage && i == selectedChild) {
            if (hasFocus) {
                itemView.setTextColor(mItemStyle.getStrokeWidth());
                itemView.changeItemStyle(3); // focused and selected
            } else {
                itemView.setTextColor(mItemStyle.getTextColor());
                itemView.changeItemStyle(1); // selected
            }
        } else {
            if (hasFocus) {
                itemView.setTextColor(mItemStyle.getStrokeWidth());
                itemView.changeItemStyle(2); // focused
            } else {
                itemView.setTextColor(mItemStyle.getCornerRadius());
                itemView.changeItemStyle(0); // normal
            }
        }
    }

    private void updateParentColors(View focus) {
        for (int j = 0; j < parentItems.size(); j++) {
            BaseEpisodeItemView itemView = parentItems.get(j);
            LogUtils.debug(TAG, "traverseParent i=" + j);
            // A parent item is highlighted only when it is the given view and also sits at
            // curChildPage % 5.
            if (focus.getId() == itemView.getId() && j == curChildPage % 5) {
                setParentColor(itemView, true);
            } else {
                setParentColor(itemView, false);
            }
        }
    }

    private void setParentColor(BaseEpisodeItemView view, boolean selected) {
        LogUtils.debug(TAG, "setParentColor selected=" + selected);
        if (selected) {
            // Focus takes precedence over selection for the text colour.
            view.setTextColor(view.hasFocus() ? mItemStyle.getStrokeWidth() : mItemStyle.getTextColor());

        } else {
            view.setTextColor(view.hasFocus() ? mItemStyle.getStrokeWidth() : mItemStyle.getCornerRadius());
        }
    }

    private int getChildPosition(View view) {
        // Only items filled on the current page are searched; -1 is returned for the rest.
        int childCount = getChildCountOfPage(curChildPage);
        for (int i = 0; i < childCount; i++) {
            if (childItems.get(i).getId() == view.getId()) {
                LogUtils.debug(TAG, "getChildPosition: " + view.getId() + ", focusedChild: " + i);
                return i;
            }
        }
        return -1;
    }

    private void setTopRightCorner(EpisodeVideoInfo data, BaseEpisodeItemView itemView) {
        // Locked episodes get the top right corner image; any other episode has it removed so
        // reused items do not keep an old badge.
        if (data != null && data.isLocked()) {
            itemView.setTopRightCornerImage(mItemStyle.getFocusBitmap());
        } else {
            itemView.setTopRightCornerImage(null);
        }
    }

    private void setTopLeftCorner(EpisodeVideoInfo data, BaseEpisodeItemView itemView) {
        // Finished episodes get the top left corner image; any other episode has it removed.
        if (data != null && data.isFinished()) {
            itemView.setTopLeftCornerImage(mItemStyle.getBitmap());
        } else {
            itemView.setTopLeftCornerImage(null);
        }
    }

    /**
     * refresh the parent items for the given parent page
     */
    private void bindParentPage(int page) {
        LogUtils.debug(TAG, "refreshParentData page:" + page);
        // Missing or empty parent data leaves the parent row as it was.
        if (parentTextsByPage != null && parentTextsByPage.size() > 0) {
            List<String> parents = parentTextsByPage.get(page);
            if (parents != null && parents.size() > 0) {
                int size = parents.size();
                for (int j = 0; j < parentItems.size(); j++) {
                    LogUtils.debug(TAG, "refreshParentData i:" + j);
                    if (j < size) {
                        BaseEpisodeItemView item = parentItems.get(j);
                        item.setVisibility(View.VISIBLE);
                        bindEpisodeView(parents.get(j), item, null);
                        // The page item at curChildPage % 5 is highlighted as selected.
                        if (j == curChildPage % 5) {
                            setParentColor(item, true);
                        } else {
                            setParentColor(item, false);
                        }
                    } else {
                        BaseEpisodeItemView item = parentItems.get(j);
                        // Slots beyond the group's size are hidden but keep their last text.
                        item.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    private String describeKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        String action = event.getAction() == KeyEvent.ACTION_DOWN ? "DOWN" : "UP";
        String keyValue = null;

        // Keys other than the five D-pad codes leave keyValue null, which is printed as "null".
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyValue = "DPAD_DOWN";
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                keyValue = "DPAD_UP";
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keyValue = "DPAD_LEFT";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyValue = "DPAD_RIGHT";
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                keyValue = "DPAD_CENTER";
                break;
        }

        View focusedView = findFocus();
        StringBuilder sb = new StringBuilder();
        sb.append("KeyEvent{").append(keyValue).append(", ").append(action).append("}");
        if (focusedView != null) {
            sb.append(", focus={" + focusedView.getClass().getName() + ", " + focusedView.getId() + "}");
        }

        return sb.toString();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        LogUtils.debug(TAG, describeKeyEvent(event));

        // Key-up events are passed on unchanged; all custom handling below acts on key-down.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        int childCount = getChildCountOfPage(curChildPage);
        int parentCount = getParentCountOfPage(curParentPage);

        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, ">> mCurChildPage:" + curChildPage + ", mCurParentPage:" + curParentPage);
            LogUtils.debug(TAG, ">> childSize:" + childCount + ", parentSize:" + parentCount);
        }

        // Until both current pages have data the event is reported unhandled without calling
        // super, so no item receives D-pad downs.
        if (childCount <= 0 || parentCount <= 0) {
        	return handled;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up from the parent row returns to the remembered child item.
                if (isParentFocused()) {
                    handleParentUpKey();
                    handled = true;
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            	// Down from the child row moves to the parent item of the current page, only when
            	// the parent row is shown.
            	if (isChildFocused() && pageType != HIDE_PARENT_GROUP) {
                	handleChildDownKey();
                    handled = true;
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left on the first item of either row turns to the previous page; the second
                // argument tells which row keeps focus.
                if (childItems.size() > 0) {
                    if (childItems.get(0).hasFocus()) {
                        moveChildPage(true, true);
                        handled = true;
                    	return handled;
                    }
                } else {
                    LogUtils.warn(TAG, "KEYCODE_DPAD_LEFT mChildList.size =" + childItems.size());
                }
                if (parentItems.size() > 0) {
                    if (parentItems.get(0).hasFocus()) {
                        moveChildPage(true, false);
                        handled = true;
                    	return handled;
                    }
                }else{
                    LogUtils.warn(TAG, "KEYCODE_DPAD_LEFT mParentList.size =" + parentItems.size());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right on the last filled item of either row turns to the next page; the size
                // checks keep childCount - 1 and parentCount - 1 inside the item lists.
                if (childItems.size() > childCount - 1) {
                    if (childItems.get(childCount - 1).hasFocus()) {
                        moveChildPage(false, true);
                        handled = true;
                    	return handled;
                    }
                } else {
                    LogUtils.warn(TAG, "KEYCODE_DPAD_RIGHT mChildList.size =" + childItems.size() + " childSize=" + childCount);
                }
                if (parentItems.size() > parentCount - 1) {
                    if (parentItems.get(parentCount - 1).hasFocus()) {
                        moveChildPage(false, false);
                        handled = true;
                    	return handled;
                    }
                }else{
                    LogUtils.warn(TAG, "KEYCODE_DPAD_RIGHT mParentList.size =" + parentItems.size() + " parentSize=" + parentCount);
                }
                break;
        }

        // The normal path handles everything except held keys when enableRequestFocusByParent is
        // on.
        if (!enableRequestFocusByParent || event.getRepeatCount() <= 0) {
            handled = super.dispatchKeyEvent(event);
            return handled;
        }

        // Deal with holding left/right keys
        ViewGroup parentGroup = (ViewGroup) getParent();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = 0;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (event.hasNoModifiers()) {
                        direction = FOCUS_LEFT;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.hasNoModifiers()) {
                        direction = FOCUS_RIGHT;
                    }
                    break;
            }

            if (direction != 0) {
                View currentFocus = parentGroup.findFocus();
                if (currentFocus != null) {
                    View nextFocus = currentFocus.focusSearch(direction);
                    if (nextFocus != null) {
                        if (nextFocus != currentFocus) {
                            // The focused rect is converted from the current view's coordinates
                            // into the next view's, so the target picks the item closest to where
                            // focus was.
                            currentFocus.getFocusedRect(tempRect);
                            if (parentGroup instanceof ViewGroup) {
                                parentGroup.offsetDescendantRectToMyCoords(currentFocus, tempRect);
                                parentGroup.offsetRectIntoDescendantCoords(nextFocus, tempRect);
                            }
                            if (nextFocus.requestFocus(direction, tempRect)) {
                                return true;
                            }
                        }
                    }
                } else {
                    // With no focused view under the parent, the search starts from this view.
                    View nextFocus = focusSearch(null, direction);
                    if (nextFocus != null) {
                        if (nextFocus.requestFocus(direction)) {
                            return true;
                        }
                    }
                }
            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    /**
     * touch events are not handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is ignored; the list is driven by keys only.
        return false;
    }

    /**
     * mChildList down key move to mParentList
     */
    private void handleChildDownKey() {

        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, ">> childDownKey");
        }
        // Targets the page item under the current child page; getParentItemAt returns null for an
        // index beyond the group's size, and then nothing moves.
        requestSettedFocus(true, getParentItemAt(curChildPage % 5), FOCUS_DOWN);
    }

    /**
     * A first argument of true moves back one page and false moves forward; nothing happens before
     * data is bound.
     */
    private void moveChildPage(boolean next, boolean childMove) {
    	if (curChildPage < 0) {
    		return;
    	}
    	if (episodesByPage == null || episodesByPage.size() == 0) {
    		return;
    	}
        LogUtils.warn(TAG, "childRightKey mCurChildPage=" + curChildPage + ", mCurParentPage=" + curParentPage);

        if (next) {
        	curChildPage--;
        } else {
        	curChildPage++;
        }

        // Pages wrap: back from page 0 goes to the last child page and last parent group, forward
        // from the last page goes to page 0 and group 0.
        if (curChildPage == -1) {
            curChildPage = episodesByPage.size() - 1;
            curParentPage = parentTextsByPage.size() - 1;
        } else if (curChildPage == episodesByPage.size()) {
            curChildPage = 0;
            curParentPage = 0;
        } else {
        	if (next) {
            	// Going back across a group boundary lowers the parent page: from child page 5 to
            	// 4, (4 + 1) % 5 is 0, so the group goes from 1 to 0.
            	if ((curChildPage + 1) % 5 == 0) {
                    curParentPage--;
                }
            } else {
            	// Going forward onto a multiple of 5 raises the parent page: from 4 to 5 the group
            	// goes from 0 to 1.
            	if (curChildPage != 0 && curChildPage % 5 == 0) {
                	curParentPage++;
                }
            }
        }

        LogUtils.warn(TAG, "childRightKey mCurChildPage=" + curChildPage + ", mCurParentPage=" + curParentPage);

        // Both rows are rebound before focus moves, so the focus handlers see the new page data.
        bindChildPage(curChildPage);
        if (pageType != AbsEpisodeListView.HIDE_PARENT_GROUP) {
            bindParentPage(curParentPage);
        }
        focusAfterPageChange(next, childMove);
    }

    /**
     * Focus lands on the last item of the new page when moving back and on the first when moving
     * forward, in the row that started the move.
     */
    private void focusAfterPageChange(boolean next, boolean childMove) {
    	int position = -1;
    	BaseEpisodeItemView focusedView = null;
    	if (childMove) {
        	position = getChildCountOfPage(curChildPage);
        	if (next) {
        		// When moving back onto an empty page the count is 0, position becomes -1 and no
        		// focus change is made.
        		position -= 1;
        	} else {
        		position = 0;
        	}
        	focusedView = getItemAt(position, childItems);
        } else {
        	position = getParentCountOfPage(curParentPage);
        	if (next) {
        		position -= 1;
        	} else {
        		position = 0;
        	}
        	focusedView = getItemAt(position, parentItems);
        }
        if (focusedView != null && position != -1) {
        	// When the target already holds focus, the focus callbacks are replayed as lost then
        	// gained to refresh colours, zoom and tips for the new page.
        	if (focusedView.hasFocus()) {
        		onFocusChange(focusedView, false);
        		onFocusChange(focusedView, true);
        	} else {
        		requestSettedFocus(childMove, focusedView, FOCUS_RIGHT);
        	}
        }
    }

    /**
     * For child items the result is true only when focus actually moved: a successful request on
     * an item that already had focus returns false, and a failed one returns whether it had focus.
     */
    private boolean requestSettedFocus(boolean isChild, View focusedView, int focusDirection) {
        boolean result = false;
        if (focusedView != null) {
            boolean hasFocus = focusedView.hasFocus();
            LogUtils.debug(TAG, "requestSettedFocus isChild:" + isChild + ", focusDirection:" + focusDirection);
            if (isChild) {
                if (focusedView.requestFocus(focusDirection)) {
                    LogUtils.debug(TAG, "requestFocus() success");
                    result = !hasFocus ? true : false;
                } else {
                    LogUtils.debug(TAG, "requestFocus() failed");
                    result = hasFocus;
                }
            } else {
                result = focusedView.requestFocus(focusDirection);
            }
        }
        return result;
    }

    private BaseEpisodeItemView getItemAt(int position, List<BaseEpisodeItemView> viewList) {
        // Negative positions are clamped to 0, so -1 gives the first item; positions past the end
        // give null.
        if (position < 0) position = 0;
        if (viewList == null || viewList.size() <= position || position < 0)
            return null;
        return viewList.get(position);
    }

    /**
     * mParentList up key moves focus back to mChildList
     */
    private void handleParentUpKey() {
        LogUtils.warn(TAG, "parentUpKey: focusedChild=" + focusedChild);
        // focusedChild of -1 resolves to the first child item through getItemAt.
        requestSettedFocus(true, getItemAt(focusedChild, childItems),
                FOCUS_UP);
    }

    private void logParentIds(){
    	for (int i=0; i<parentItems.size(); i++) {
			View view = parentItems.get(i);
			int nextId = view.getNextFocusDownId();
			int id = view.getId();
			LogUtils.info(TAG, "  parent["+i+"] id/nextId="+id+"/"+nextId);
		}
    }

    /**
     * Every item view of both rows reports here; gained and lost focus are routed by which row the
     * view belongs to.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        LogUtils.info(TAG, ">> onFocusChange: {" + view.getId() + "}, " + hasFocus);

        if (hasFocus) {
            // isParentFocused checks the whole parent row, not only the given view, and is tested
            // before the child row.
            if (isParentFocused()) {
				LogUtils.debug(TAG, "onFocusChange: {"+view.getId()+"} parent focus");
				if (DEBUG) {
					logParentIds();
				}
	            // The child page is switched first so the parent colours below compare against the
	            // new curChildPage.
	            updateChildPageForParent(view);
	            updateParentColors(view);
				dismissTipsPopWindow();
				if (zoomEnabled) {
					FocusUtils.zoomIn(view, mParentZoomScale);
				}
			} else if (isChildFocused()){
				LogUtils.debug(TAG, "onFocusChange: {"+view.getId()+"} child focus");
	            int position = getChildPosition(view);
	            // A view outside the current page's filled items gives -1 and leaves focusedChild
	            // unchanged.
	            if (position >= 0) {
	            	focusedChild = position;
	            }
                if (view instanceof BaseEpisodeItemView) {
                    setChildColor((BaseEpisodeItemView)view, focusedChild);
                }
	            if (zoomEnabled) {
	                FocusUtils.zoomIn(view, mZoomRatio);
	            }
	            // Remembered so enableShowTip can show the tip for this item later.
	            focusedView = view;
				if (tipsEnabled) {
					showTipsPopWindow(view);
				}
            }
        } else {
            if (childItems != null && childItems.contains(view)) {
            	int position = getChildPosition(view);
                LogUtils.info(TAG, "<< onFocusChange position:"+position+", mFocusedChild="+focusedChild);
                if (view instanceof BaseEpisodeItemView) {
                    setChildColor((BaseEpisodeItemView)view, position);
                }
				dismissTipsPopWindow();
				if (zoomEnabled) {
					FocusUtils.zoomOut(view, mZoomRatio);
				}
            } else if (parentItems != null && parentItems.contains(view)) {
            	// When focus went from the parent row to the child row, the parent colours are
            	// refreshed so the highlight returns to the selected state.
            	if (isChildFocused()) {
            		updateParentColors(view);
            	}
				if (zoomEnabled) {
					FocusUtils.zoomOut(view, mParentZoomScale);
				}
            }
        }

        LogUtils.info(TAG, "<< onFocusChange: mCurChildPage" + curChildPage + ", mCurParentPage" + curParentPage);
        // The item, its row layout and this view are redrawn so zoom and colour changes appear at
        // once.
        view.invalidate();
        ((RelativeLayout)view.getParent()).invalidate();
        invalidate();
    }

    /**
     * Focusing page item i of parent page p shows child page 5p + i; for example, item 3 of group
     * 2 gives child page 13.
     */
    private void updateChildPageForParent(View focus) {
        int parentCount = getParentCountOfPage(curParentPage);
        for (int i = 0; i < parentCount; i++) {
            if (parentItems.get(i).getId() == focus.getId()) {
                curChildPage = curParentPage * 5 + i;
                bindChildPage(curChildPage);
            }
        }

        LogUtils.info(TAG, "updateChild:" + curChildPage);
        // The page is bound again even when no item matched, keeping the child row in step with
        // curChildPage.
        bindChildPage(curChildPage);
    }

    /**
     * mChildList and mParentList  click event
     */
    @Override
    public void onClick(View v) {
        LogUtils.debug(TAG, "onClick");
        if (v != null) {
            // v is expected to be one of the item views; the listener is called only when the item
            // carries a video.
            EpisodeVideoInfo episodeData = ((BaseEpisodeItemView) v).getVideo();
            if (episodeClickListener != null && episodeData != null) {
            	LogUtils.debug(TAG, "onClick order:" + episodeData.getVideoId());
                episodeClickListener.onEpisodeClick(v, episodeData);
            }
        }
		if (tipsPopupWindow != null) {
			LogUtils.debug(TAG, "real dismiss");
			// The popup is dismissed directly here, not through a posted task.
			tipsPopupWindow.dismiss();
		}
    }

    public void setMarginleft(int dimen) {
        // Read only while buildLayout creates items, so it must be called before the first
        // setDataSource and after setDimens, which overwrites it.
        this.itemMarginLeft = dimen;
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        episodeClickListener = listener;
    }

    public void setOnEpisodeFocusChangeListener(OnEpisodeFocusChangeListener listener) {
        episodeFocusListener = listener;
    }

    private int computeZoomInSpace(int childWidth, int childHeight) {
        // Half of the width growth from zooming, minus twice the left padding: for a padded width
        // of 220 and a ratio of 1.1, 220 / 2 * 0.1 = 11, and with left padding 10 the result is 11
        // - 20 = -9.
        int offsetLeft = Math.round(childWidth / 2f * (FocusUtils.getZoomRatio() - 1));
        Rect bgDrawablePaddings = getBgDrawablePaddings();
        LogUtils.debug(TAG, "getZoomInSpace: deltaW=" + offsetLeft);
        offsetLeft += -2 * bgDrawablePaddings.left;
        LogUtils.debug(TAG, "getZoomInSpace: result=" + offsetLeft);
        return offsetLeft;
    }

    private Rect getBgDrawablePaddings() {
        if (mBgDrawablePaddings != null) {
            return mBgDrawablePaddings;
        }
        // A null drawable leaves an empty rect, so all padded sizes fall back to the bare sizes.
        Drawable itemBackground = mContext.getResources().getDrawable(mItemBackgroundResource);
        mBgDrawablePaddings = new Rect();
        if (itemBackground != null) {
            itemBackground.getPadding(mBgDrawablePaddings);
        }

        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, ">> getBgDrawablePaddings, mBgDrawablePaddings(" + mBgDrawablePaddings.left + ", " + mBgDrawablePaddings.top + ", " + mBgDrawablePaddings.right + ", " + mBgDrawablePaddings.bottom);
        }
        return mBgDrawablePaddings;
    }

    private int getChildWidthPadded() {
        // Padded sizes double the left and top padding, taking the drawable padding to be
        // symmetric.
        return childWidth + (2 * getBgDrawablePaddings().left);
    }

    private int getChildHeightPadded() {
        return childHeight + (2 * getBgDrawablePaddings().top);
    }

    private int getParentWidthPadded() {
        return parentWidth + (2 * getBgDrawablePaddings().left);
    }

    private int getParentHeightPadded() {
        return parentHeight + (2 * getBgDrawablePaddings().top);
    }

    public void setZoomEnabled(boolean enabled) {
        // Read in buildLayout for margins and clipping and in onFocusChange for zooming, so
        // changing it after the build affects only the zoom.
        this.zoomEnabled = enabled;
    }

    /**
     * Each call must return a new view, since every result is added to a layout and kept in the
     * item lists.
     */
    abstract BaseEpisodeItemView getEpisodeChildItem();

    abstract BaseEpisodeItemView getEpisodeParentItem();

    public Rect getContentPadding() {
        return getBgDrawablePaddings();
    }

    /**
     * These deprecated methods have empty bodies, so calls to them have no effect.
     */
    @Deprecated
    public void setDataSource(int resId, int data) {
    }

    @Deprecated
    public void updateDataSource(int data) {
    }

    @Deprecated
    public void setDataSource(int data) {
    }

    @Deprecated
    public void setDisableOrderList(List<Integer> order) {
    }

    @Deprecated
    public void setTipsContent(HashMap<Integer, String> contents) {
    }

    private boolean zoomEnabled = true;

    @Deprecated
    public void setItemDisableTextStyle(int order, int disableTextStyle) {
    }

    @Deprecated
    public void video(int data, int level) {
    }

    @Deprecated
    public void setVipCornerList(HashMap<Integer, PayMarkType> marks) {
    }

    @Deprecated
    public void setVipCornerMap(HashMap<Integer, String> marks) {
    }

    private Padding popupParams;
    public void setTipsShowLocation(ItemPopupWindow.VerticalPosition position) {
        tipsPosition = position;
    }

    @Deprecated
    public void setTipsMaxTextNum(int num) {
        return;
    }

    @Deprecated
    public void setTipsTextSizePixel(int size) {
        return;
    }

    @Deprecated
    public void setTipsTextSizeResId(int size) {
        return;
    }

    @Deprecated
    public void setTipsTextColor(int color) {
        return;
    }

    @Deprecated
    public void setTipsBgResId(int res) {
        return;
    }

    /**
     * Only stored; no method in this class reads these coordinates.
     */
    public void setShowTipsAtSpecifiedPos(int x, int y) {
        this.tipsX = x;
        this.tipsY = y;
    }

    @Deprecated
    public void setCornerIconPositionList(ArrayList<Integer> resList) {
        return;
    }
    // ------------------------------------------------------------ daemon ----------------------------------------------------------------

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.warn(TAG, "onDetachedFromWindow()");
        // The popup is dismissed and pending show and dismiss tasks are removed, so nothing runs
        // against a detached view.
        if (tipsPopupWindow != null){
            tipsPopupWindow.dismiss();
        }
        if(handler != null) {
            handler.removeCallbacks(dismissTipsTask);
            handler.removeCallbacks(showTipsTask);
            handler.removeCallbacks(pendingTipsTask);
            LogUtils.warn(TAG, "onDetachedFromWindow removeCallbacksAndMessages");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, ">> onAttachedToWindow()");
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.warn(TAG, "onVisibilityChanged visibility=" + visibility);
        // When this view itself is GONE the method returns early, so the reset below runs only
        // when an ancestor's visibility changes to GONE.
        if (getVisibility() == GONE) {
            LogUtils.warn(TAG, "already gone");
            return;
        }
        if (View.GONE == visibility) {
            onFocusLeave();
            focusedView = null;
            // With the parent row hidden, hiding also resets the child row to page 0 with no
            // remembered focus.
            if (pageType == HIDE_PARENT_GROUP) {
                focusedChild = -1;
                prevChildPage = 0;
                curChildPage = 0;
            }
        }
    }

    // ----------------------------------------------------------------- interface methods --------------------------------------------------------------
    /**
     * Provides callback for mChildList item click
     */
    public interface OnEpisodeClickListener {
        /**
         * Gets the clicked item view and the episode bound to it.
         */
        void onEpisodeClick(View view, EpisodeVideoInfo data);
    }

    /**
     * Provides focus change callback when mChildList focued or mParentList
     */
    public interface OnEpisodeFocusChangeListener {
    }

    /**
     * click handler
     */
    private OnKeyListener mOnKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Only the first key-down of centre or enter counts as a click; repeats and other keys
            // are left for normal dispatch.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        AbsEpisodeListView.this.onClick(v);
                        handled = true;
                    }
                }
            }

            return handled;
        }
    };

    // ~ popuwindow ---------------------------------------------

    private void createTipsPopup() {
        if(tipsPopupWindow == null && popupParams != null) {
			tipsPopupWindow =  new ItemPopupWindow(mContext, popupParams);
		}
    }

    private void showTipsPopWindow(View view) {
    	// While the parent row is shown, no tip is posted for a list that is not on screen.
    	if (pageType != HIDE_PARENT_GROUP && !isShown()) {
    		if (LogUtils.isDebug) {
    			LogUtils.debug(TAG, "showTipsPopWindow not shown");
    		}
    		return;
    	}
    	if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "showTipsPopWindow");
        }
        if (view != null) {
            // The task holds the item weakly, so a pending task does not keep a removed item
            // alive.
            showTipsTask = new ShowTipsTask(new WeakReference<View>(view));
            handler.post(showTipsTask);
        }
    }

    private void dismissTipsPopWindow() {
        LogUtils.warn(TAG, ">>dismissTipsPopWindow");
        // Dismissal is posted to the same handler as the show task, so it runs after any show
        // posted before it.
        dismissTipsTask = new DismissTipsTask();
        handler.post(dismissTipsTask);
    }

    class ShowTipsTask implements Runnable {

        private WeakReference<View> target;

        public ShowTipsTask(WeakReference<View> target) {
            this.target = target;
        }

        @Override
        public void run() {
            // The tip shows only when the item still exists, a popup was created and the episode
            // has a non-empty name.
            if (target != null && target.get() != null) {
                EpisodeVideoInfo episodeData = ((BaseEpisodeItemView) target.get()).getVideo();
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, " mHandler ShowTipWindowRunnable + mTipsWindow =" + tipsPopupWindow + " episodeData=" + episodeData);
                }
                if (tipsPopupWindow != null && episodeData != null && !StringUtils.isEmpty(episodeData.getVideoName())) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, " mHandler mTipsWindow show");
                    }
                    // The vertical offset is minus five quarters of the top padding; a top padding
                    // of 16 gives -20.
                    int bottomY = -(getBgDrawablePaddings().top*5/4);
                    tipsPopupWindow.show(target, episodeData.getVideoName(), bottomY);
                }
            }
        }
    }

    class DismissTipsTask implements Runnable {

        @Override
        public void run() {
            if (tipsPopupWindow != null) {
                LogUtils.debug(TAG, "real dismiss");
                tipsPopupWindow.dismiss();
            }
        }
    }

    private void onFocusLeave() {
        if (LogUtils.isDebug) LogUtils.debug(TAG, "onFocusLeave");
        dismissTipsPopWindow();
    }

    public void setHWAccelerated(boolean accelerated) {
        hwAccelerated = accelerated;
    }

    /**
     * The handler runs on the main looper, so binding after the data thread reports happens on the
     * UI thread; only SHOW_PARENT_GROUP is handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_PARENT_GROUP :
                    setSelectedChild(selectedChild, curChildPage);
                    // Set after binding so bindChildPage's page-change reset does not override it;
                    // the ready listener is told only after this.
                    focusedChild = selectedChild;
					if (readyListener != null) {
						readyListener.onReady();
					}
                    break;
            }
        }
    };

    public void resetDefaultFocus(int position) {
    	if (LogUtils.isDebug) {
    		LogUtils.debug(TAG, "resetDefaultFocus");
    	}
    	// Negative positions are ignored; nothing is rebound here, so the new value shows on the
    	// next bind.
    	if (position >= 0) {
    		selectedChild = position;
    	}
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "resetDefaultFocus mSelectedChild=" + selectedChild + ", mCurChildPage=" + curChildPage + ", mPrevChildPage=" + prevChildPage);
        }
    }

    public void setEnableRequestFocusByParent(boolean enableRequestFocusByParent) {
        this.enableRequestFocusByParent = enableRequestFocusByParent;
    }

	public void setEpisodelistReadyListener(EpisodeCallback listener) {
		readyListener = listener;
    }

	public void enableShowTip(boolean enable) {
		tipsEnabled = enable;
		// Turning tips on while the list has focus shows the tip for the last focused item at
		// once.
		if (tipsEnabled && this.hasFocus()) {
			showTipsPopWindow(focusedView);
		}
    }

	/**
	 * Receives page maps from EpisodeDataThread; both callbacks ignore an empty or null episode
	 * map and otherwise post SHOW_PARENT_GROUP to bind.
	 */
	private EpisodePageListener readyCallback = new EpisodePageListener() {

		@Override
		void onPagesChanged(HashMap<Integer, List<EpisodeVideoInfo>> episodesByPage,
				HashMap<Integer, List<String>> listByPage, int selectedEpisodePosition,
				int childPage, int parentPage) {
			if (LogUtils.isDebug) {
				LogUtils.debug(TAG, "onReady map=" + episodesByPage.size() + "/" + listByPage.size()+"/"+selectedEpisodePosition+"/"+childPage+"/"+parentPage);
			}
			if (episodesByPage != null && episodesByPage.size() != 0) {
				AbsEpisodeListView.this.episodesByPage = episodesByPage;
				AbsEpisodeListView.this.parentTextsByPage = listByPage;
				selectedChild = selectedEpisodePosition;
				// The chained assignment gives curParentPage the child page for a moment; the next
				// statement overwrites it with the reported parent page.
				curParentPage = curChildPage = selectedPage = childPage;
				curParentPage = parentPage;
				// The saved indices let a later setDataSource with the same list and selection
				// restore this position without a new thread.
				if (pageState != null) {
					pageState.setSelectedChild(selectedChild);
					pageState.setCurChildPage(curChildPage);
					pageState.setCurParentPage(curParentPage);
				}
				handler.sendEmptyMessage(SHOW_PARENT_GROUP);
			}
		}

		@Override
		void onPagesChangedReversed(HashMap<Integer, List<EpisodeVideoInfo>> episodesByPage,
				HashMap<Integer, List<String>> listByPage, int selectedEpisodePosition,
				int childPage, int parentPage) {
			if (LogUtils.isDebug) {
				LogUtils.debug(TAG, "onReady map=" + episodesByPage.size() + "/" + listByPage.size());
			}
			// Unlike onPagesChanged, this keeps the current page fields and records the reported
			// pages only in pageState.
			if (episodesByPage != null && episodesByPage.size() != 0) {
				AbsEpisodeListView.this.episodesByPage = episodesByPage;
				AbsEpisodeListView.this.parentTextsByPage = listByPage;
				selectedChild = selectedEpisodePosition;
				if (pageState != null) {
					pageState.setSelectedChild(selectedChild);
					pageState.setCurChildPage(childPage);
					pageState.setCurParentPage(parentPage);
				}
				handler.sendEmptyMessage(SHOW_PARENT_GROUP);
			}
		}

	};

}
