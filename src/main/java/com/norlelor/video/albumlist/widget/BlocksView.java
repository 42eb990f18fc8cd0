/*
 * Shows an adapter's items as child views and keeps the focused one on screen. Each layout pass
 * moves the map of attached holders into previous and asks the LayoutManager to place every
 * position. The manager calls back obtainItemView for each position, which reuses, creates, binds
 * and measures a holder. Holders that no position took again are then detached and removed. Focus
 * changes arriving through requestChildFocus update focusPosition, tell the listeners and scroll
 * at once with scrollTo, clamped to the manager's maximum scroll. Adapter notifications only clear
 * the holders' bound flags and request a full pass, so the adapter and the manager's blocks must
 * be set before the first layout can show anything.
 */
package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A focus-driven list for the TV: the adapter's items are placed by the LayoutManager's blocks
 * (RowLayoutBase), the view scrolls so the focused item stays in sight (at the edge or centred)
 * and reports clicks, focus, scrolling and layout to its listeners.
 */
public class BlocksView extends ViewGroup {
    private final LayoutManager layoutManager;
    private final ViewRecycler recycler;
    private Adapter adapter;
    /**
     * Maps position to holder for the current pass; a new map is built on every full layout.
     */
    private SparseArray<ViewHolder> attached = new SparseArray<>();
    /**
     * Holders of the last pass that are still free to reuse; it holds entries only while onLayout
     * runs, because obtainItemView takes from it and onLayout empties it afterwards.
     */
    private SparseArray<ViewHolder> previous = new SparseArray<>();
    /**
     * Makes onLayout run a full pass even when the bounds did not change.
     */
    private boolean dataDirty = true;
    private boolean firstLayoutDone;
    /**
     * The position to give focus to, or -1 when none; after a layout it is clamped to the last
     * position.
     */
    private int focusPosition = -1;
    /**
     * The holder whose view holds focus; it is cleared when that holder is detached or focus
     * leaves the items.
     */
    private ViewHolder focusedHolder;
    private LayoutManager.FocusPlace focusPlace = LayoutManager.FocusPlace.FOCUS_EDGE;
    private int focusMode;
    private int focusLoop;
    private boolean focusMemorable;
    private boolean quickFocusLeaveForbidden;
    private int extraPadding;
    private int horizontalMargin;
    private int verticalMargin;
    private boolean showPositionInfo;
    private float[] scrollRoteScale = {1f, 1f, 1f};

    private OnScrollListener onScrollListener;
    private OnItemClickListener onItemClickListener;
    private OnItemFocusChangedListener onItemFocusChangedListener;
    private OnItemStateChangeListener onItemStateChangeListener;
    private OnFirstLayoutListener onFirstLayoutListener;
    private OnFocusPositionChangedListener onFocusPositionChangedListener;
    private OnMoveToTheBorderListener onMoveToTheBorderListener;
    private OnFocusLostListener onFocusLostListener;
    private OnLayoutFinishedListener onLayoutFinishedListener;
    private OnFocusSearchListener onFocusSearchListener;
    private OnItemAnimatorFinishListener onItemAnimatorFinishListener;
    private OnAttachStateChangeListener onAttachStateChangeListener;

    public BlocksView(Context context) {
        this(context, null);
    }

    public BlocksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlocksView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, LayoutManager.Orientation.VERTICAL);
    }

    protected BlocksView(Context context, AttributeSet attrs, int defStyle, LayoutManager.Orientation orientation) {
        super(context, attrs, defStyle);
        layoutManager = new LayoutManager(this, orientation);
        recycler = new ViewRecycler(this);
        setFocusable(true);
        // Lets the items take focus before the list itself, so the list only keeps focus when no
        // item can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Makes the framework ask getChildDrawingOrder, which draws the focused item last.
        setChildrenDrawingOrderEnabled(true);
    }

    // ---- adapter and data ----

    public void setAdapter(Adapter adapter) {
        // The old adapter loses its host, so its notifications no longer reach this view.
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        // Every item and cached view goes, since holders of the old adapter may not fit the new
        // one's types.
        removeAllItems();
        focusPosition = -1;
        // Lets the first-layout listener fire again once the new adapter has items.
        firstLayoutDone = false;
        requestLayoutAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    void requestLayoutAll() {
        // The flag is needed because requestLayout alone can end in onLayout with unchanged
        // bounds, which would return early.
        dataDirty = true;
        requestLayout();
        invalidate();
    }

    private void removeAllItems() {
        // Detach callbacks go out while the holders are still in the map, before removeAllViews
        // takes their views away.
        for (int i = 0; i < attached.size(); i++) {
            detachHolder(attached.valueAt(i));
        }
        attached.clear();
        recycler.clearScrapViews();
        recycler.clearCachedViews();
        removeAllViews();
    }

    void onDataChanged(boolean keepViews) {
        // Clearing bound makes obtainItemView bind every reused holder again; with keepViews a
        // holder is bound again only when it lands on a different position.
        if (!keepViews) {
            for (int i = 0; i < attached.size(); i++) {
                attached.valueAt(i).bound = false;
            }
        }
        requestLayoutAll();
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size of each spec whatever its mode, so the list fills the space offered and
        // its content never drives its size.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * A new size changes the cross size items are measured with and the maximum scroll, so the
     * next layout must be a full pass.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dataDirty = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed again unless the data, the size or the bounds changed.
        if (!dataDirty && !changed) {
            return;
        }
        dataDirty = false;
        // previous must hold the old holders before layoutAll runs, because obtainItemView looks
        // for reusable holders there while the manager places items.
        SparseArray<ViewHolder> old = attached;
        previous = old;
        attached = new SparseArray<>();
        layoutManager.layoutAll();
        // Holders of the last pass that no position took again leave the view.
        for (int i = 0; i < old.size(); i++) {
            ViewHolder holder = old.valueAt(i);
            if (attached.indexOfValue(holder) < 0) {
                detachHolder(holder);
                removeViewInLayout(holder.itemView);
            }
        }
        // Emptied so that no holder of this pass can be reused outside a layout.
        previous = new SparseArray<>();
        // Keeps focusPosition within the data: 10 items shrinking to 4 with focus at 7 gives 3,
        // and no items gives -1.
        if (focusPosition >= getCount()) {
            focusPosition = getCount() - 1;
        }
        // Run after the pass, as a shorter content lowers the maximum scroll and a position past
        // it would leave blank space.
        clampScroll();
        // A pass with no items does not count as the first layout, so the listener waits until
        // something is shown.
        if (getCount() > 0 && !firstLayoutDone) {
            firstLayoutDone = true;
            if (onFirstLayoutListener != null) {
                onFirstLayoutListener.onFirstLayout(this);
            }
        }
        if (onLayoutFinishedListener != null) {
            onLayoutFinishedListener.onLayoutFinished(this);
        }
    }

    /** The view of position, created or reused, bound and measured; called by the LayoutManager. */
    View obtainItemView(int position) {
        // The first choice is the holder that had this position with the same type, so an
        // unchanged item keeps its view, its focus and often its binding; the second is any free
        // holder of the type; the last is a new one.
        int type = adapter.getItemViewType(position);
        ViewHolder holder = previous.get(position);
        // The attached check keeps one holder from ending up at two positions in one pass.
        if (holder != null && holder.viewType == type && attached.indexOfValue(holder) < 0) {
            previous.remove(position);
        } else {
            holder = takeFromPrevious(type);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                // The click listener is set only when the holder is created, so a reused holder
                // still reports itself through performItemClick.
                final ViewHolder created = holder;
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(created);
                    }
                });
            }
            // A holder taken from another position or just created must always be bound.
            holder.bound = false;
        }
        // A holder that kept its position and was not marked unbound skips onBindViewHolder.
        if (!holder.bound || holder.position != position) {
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holder.bound = true;
        }
        holder.position = position;
        holder.removed = false;
        attached.put(position, holder);
        View view = holder.itemView;
        boolean isFocusable = adapter.isFocusable(position);
        view.setFocusable(isFocusable);
        // A view with no parent is new or was removed, so it is added without a new layout
        // request; a view kept from the last pass is still a child and only gets its holder link
        // refreshed.
        if (view.getParent() == null) {
            // Foreign layout params are converted, keeping margins where present, so that
            // getViewHolder can reach the holder through them.
            LayoutParams lp = view.getLayoutParams() instanceof LayoutParams ? (LayoutParams) view.getLayoutParams() : generateLayoutParams(view.getLayoutParams());
            lp.holder = holder;
            addViewInLayout(view, -1, lp, true);
            if (onItemStateChangeListener != null) {
                onItemStateChangeListener.onItemAttached(this, holder);
            }
        } else if (view.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) view.getLayoutParams()).holder = holder;
        }
        // Measured here because the manager reads the measured size right after this returns.
        measureItem(view);
        return view;
    }

    /**
     * Takes the first free holder of the type, skipping any view that holds focus so a focused
     * view is never bound to another position.
     */
    private ViewHolder takeFromPrevious(int type) {
        for (int i = 0; i < previous.size(); i++) {
            ViewHolder h = previous.valueAt(i);
            if (h.viewType == type && attached.indexOfValue(h) < 0 && !h.itemView.hasFocus()) {
                previous.removeAt(i);
                return h;
            }
        }
        return null;
    }

    /**
     * The cross axis is the width of a vertical list and the height of a horizontal one, less
     * padding. With width 1000 and padding 40 on each side, MATCH_PARENT width gives EXACTLY 920
     * and WRAP_CONTENT gives AT_MOST 920, while the height along the axis gets no limit.
     */
    private void measureItem(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int crossSize = layoutManager.isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        crossSize = Math.max(crossSize, 0);
        int ws;
        int hs;
        if (layoutManager.isVertical()) {
            ws = spec(lp.width, crossSize);
            hs = spec(lp.height, 0);
        } else {
            ws = spec(lp.width, 0);
            hs = spec(lp.height, crossSize);
        }
        view.measure(ws, hs);
    }

    /**
     * A fixed size is exact; MATCH_PARENT fills the room when there is some; anything else may use
     * the room at most, or is unspecified when available is 0, which is always the case along the
     * axis.
     */
    private static int spec(int size, int available) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == LayoutParams.MATCH_PARENT && available > 0) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        }
        return available > 0 ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Only marks and reports the holder; callers remove its view themselves.
     */
    private void detachHolder(ViewHolder holder) {
        holder.removed = true;
        // Clearing the link lets requestChildFocus see a change when the same holder gains focus
        // later.
        if (holder == focusedHolder) {
            focusedHolder = null;
        }
        if (onItemStateChangeListener != null) {
            onItemStateChangeListener.onItemDetached(this, holder);
        }
    }

    void removeDetachedChild(View child, boolean animate) {
        removeDetachedView(child, animate);
    }

    // ---- positions and holders ----

    public int getFirstAttachedPosition() {
        return layoutManager.getFirstAttachedPosition();
    }

    public int getLastAttachedPosition() {
        return layoutManager.getLastAttachedPosition();
    }

    public View getViewByPosition(int position) {
        ViewHolder holder = attached.get(position);
        return holder == null ? null : holder.itemView;
    }

    public ViewHolder getViewHolderByPosition(int position) {
        return attached.get(position);
    }

    public ViewHolder getViewHolder(View view) {
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).holder : null;
    }

    public int getViewPosition(View view) {
        ViewHolder holder = getViewHolder(view);
        return holder == null ? -1 : holder.position;
    }

    public View getFocusView() {
        View focused = getFocusedChild();
        return focused;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int position) {
        setFocusPosition(position, false);
    }

    public void setFocusPosition(int position, boolean scroll) {
        focusPosition = position;
        if (scroll) {
            scrollToPosition(position);
        }
    }

    /** Gives focus to the remembered position, else to the first focusable item. */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // An item that can't take focus, or no view at focusPosition, falls back to the first
        // focusable holder in position order.
        View target = getViewByPosition(focusPosition);
        if (target == null || !target.isFocusable()) {
            for (int i = 0; i < attached.size(); i++) {
                View v = attached.valueAt(i).itemView;
                if (v.isFocusable()) {
                    target = v;
                    break;
                }
            }
        }
        if (target != null && target.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        // When no item takes focus, the list tries its other descendants and then itself.
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * super runs first, so getFocusedChild already names the new child when scrolling and drawing
     * follow. A child without a holder changes none of the focus state. Listeners hear the old
     * holder lose focus before the new one gains it, and the position listener fires only when the
     * position differs.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        ViewHolder holder = getViewHolder(child);
        if (holder == null) {
            return;
        }
        ViewHolder old = focusedHolder;
        focusedHolder = holder;
        if (old != holder) {
            if (old != null && onItemFocusChangedListener != null) {
                onItemFocusChangedListener.onItemFocusChanged(this, old, false);
            }
            if (onItemFocusChangedListener != null) {
                onItemFocusChangedListener.onItemFocusChanged(this, holder, true);
            }
        }
        if (focusPosition != holder.position) {
            focusPosition = holder.position;
            if (onFocusPositionChangedListener != null) {
                onFocusPositionChangedListener.onFocusPositionChanged(this, focusPosition, true);
            }
        }
        // Scrolls at once so the newly focused item is in sight, placed by focusPlace.
        scrollToView(child);
        invalidate();
    }

    /**
     * Every loss of focus by an item is reported twice, as a focus change and as focus lost;
     * nothing fires when no holder was focused.
     */
    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        ViewHolder holder = focusedHolder;
        focusedHolder = null;
        if (holder != null) {
            if (onItemFocusChangedListener != null) {
                onItemFocusChangedListener.onItemFocusChanged(this, holder, false);
            }
            if (onFocusLostListener != null) {
                onFocusLostListener.onFocusLost(this, holder);
            }
        }
    }

    /**
     * A non-null answer of the search listener wins. A plain search result that leaves the list is
     * kept unless focus is inside the list and either nothing was found or the key is held down
     * along the list's axis while quick leaving is forbidden. In those cases focus stays on the
     * current view and the border listener is told. Holding DOWN on the last item of a vertical
     * list keeps focus there, while holding LEFT may still leave.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (onFocusSearchListener != null) {
            View v = onFocusSearchListener.onFocusSearch(this, focused, getFocusedChild(), direction);
            if (v != null) {
                return v;
            }
        }
        View next = super.focusSearch(focused, direction);
        boolean inside = next != null && isDescendant(next);
        if (!inside && focused != null && isDescendant(focused)) {
            boolean along = layoutManager.isVertical() ? (direction == FOCUS_UP || direction == FOCUS_DOWN)
                    : (direction == FOCUS_LEFT || direction == FOCUS_RIGHT);
            if (next == null || (along && quickFocusLeaveForbidden && isKeyRepeating)) {
                if (onMoveToTheBorderListener != null) {
                    onMoveToTheBorderListener.onMoveToTheBorder(this, focused, direction);
                }
                return focused;
            }
        }
        return next;
    }

    /**
     * Set by every key event before it is dispatched, so focusSearch during that dispatch sees
     * whether the key repeats.
     */
    private boolean isKeyRepeating;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        isKeyRepeating = event.getRepeatCount() > 0;
        return super.dispatchKeyEvent(event);
    }

    /**
     * Walks up the parents; the list itself counts as its own descendant.
     */
    private boolean isDescendant(View v) {
        View p = v;
        while (p != null) {
            if (p == this) {
                return true;
            }
            p = p.getParent() instanceof View ? (View) p.getParent() : null;
        }
        return false;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The focused item is drawn last, so its scaled border shows above its neighbours.
        View focused = getFocusedChild();
        int idx = focused == null ? -1 : indexOfChild(focused);
        if (idx < 0) {
            return i;
        }
        // The focused index moves to the last slot and the later ones move up: with 5 children and
        // focus at index 1, the slots draw 0, 2, 3, 4, 1.
        if (i == childCount - 1) {
            return idx;
        }
        return i >= idx ? i + 1 : i;
    }

    void performItemClick(ViewHolder holder) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, holder);
        }
    }

    // ---- scrolling ----

    public int getScrollPos() {
        // Scroll is kept on one axis only, y for vertical and x for horizontal.
        return layoutManager.isVertical() ? getScrollY() : getScrollX();
    }

    /**
     * Only attached positions can be scrolled to; any other position does nothing.
     */
    public void scrollToPosition(int position) {
        View v = getViewByPosition(position);
        if (v != null) {
            scrollToView(v);
        }
    }

    public void scrollToTop() {
        scrollToPos(0);
    }

    /**
     * FOCUS_CENTER centres the item: a child from 500 to 700 in a 1000-high list gives 600 - 500 =
     * 100. Otherwise the list moves only as far as needed to bring the item and the padding into
     * sight: at scroll 0 with height 1000, bottom padding 40 and a child ending at 1100, the
     * target is 140.
     */
    private void scrollToView(View child) {
        boolean vertical = layoutManager.isVertical();
        int start = vertical ? child.getTop() : child.getLeft();
        int end = vertical ? child.getBottom() : child.getRight();
        int size = vertical ? getHeight() : getWidth();
        int pos = getScrollPos();
        int target = pos;
        if (focusPlace == LayoutManager.FocusPlace.FOCUS_CENTER) {
            target = (start + end) / 2 - size / 2;
        } else {
            int padStart = vertical ? getPaddingTop() : getPaddingLeft();
            int padEnd = vertical ? getPaddingBottom() : getPaddingRight();
            if (start - padStart < pos) {
                target = start - padStart;
            } else if (end + padEnd > pos + size) {
                target = end + padEnd - size;
            }
        }
        scrollToPos(target);
    }

    private void scrollToPos(int target) {
        // Clamped to 0 through the maximum, so a content shorter than the list never scrolls.
        target = Math.max(0, Math.min(target, layoutManager.getMaxScroll()));
        int pos = getScrollPos();
        // An unchanged position sends no scroll callbacks.
        if (target == pos) {
            return;
        }
        // The jump is immediate, so start, scroll and stop are all sent within this one call.
        if (onScrollListener != null) {
            onScrollListener.onScrollStart(this);
        }
        if (layoutManager.isVertical()) {
            scrollTo(0, target);
        } else {
            scrollTo(target, 0);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, target);
            onScrollListener.onScrollStop(this);
        }
    }

    /**
     * Only pulls the list back when it is past the new maximum.
     */
    private void clampScroll() {
        int pos = getScrollPos();
        int max = layoutManager.getMaxScroll();
        if (pos > max) {
            scrollToPos(max);
        }
    }

    // ---- settings ----

    public void setOrientation(LayoutManager.Orientation orientation) {
        // The manager only stores the orientation; the full pass lays the items out on the new
        // axis.
        layoutManager.setOrientation(orientation);
        requestLayoutAll();
    }

    public void setFocusPlace(LayoutManager.FocusPlace place) {
        focusPlace = place;
    }

    public LayoutManager.FocusPlace getFocusPlace() {
        return focusPlace;
    }

    public void setFocusMode(int mode) {
        focusMode = mode;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public void setFocusLoop(int loop) {
        focusLoop = loop;
    }

    public void setFocusMemorable(boolean memorable) {
        focusMemorable = memorable;
    }

    public void setQuickFocusLeaveForbidden(boolean forbidden) {
        quickFocusLeaveForbidden = forbidden;
    }

    public void setScrollRoteScale(float a, float b, float c) {
        scrollRoteScale = new float[]{a, b, c};
    }

    public void setExtraPadding(int padding) {
        extraPadding = padding;
    }

    public int getExtraPadding() {
        return extraPadding;
    }

    public void setHorizontalMargin(int margin) {
        horizontalMargin = margin;
    }

    public void setVerticalMargin(int margin) {
        verticalMargin = margin;
    }

    public int getVerticalMargin() {
        return verticalMargin;
    }

    public void showPositionInfo(boolean show) {
        showPositionInfo = show;
    }

    // ---- listeners ----

    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener l) {
        onItemFocusChangedListener = l;
    }

    public void setOnItemStateChangeListener(OnItemStateChangeListener l) {
        onItemStateChangeListener = l;
    }

    public void setOnFirstLayoutListener(OnFirstLayoutListener l) {
        onFirstLayoutListener = l;
    }

    public void setOnFocusPositionChangedListener(OnFocusPositionChangedListener l) {
        onFocusPositionChangedListener = l;
    }

    public void setOnMoveToTheBorderListener(OnMoveToTheBorderListener l) {
        onMoveToTheBorderListener = l;
    }

    public void setOnFocusLostListener(OnFocusLostListener l) {
        onFocusLostListener = l;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener l) {
        onLayoutFinishedListener = l;
    }

    public void setOnFocusSearchListener(OnFocusSearchListener l) {
        onFocusSearchListener = l;
    }

    /** One attach-state listener at a time: the one set before is removed; null removes it. */
    public void setOnAttachStateChangeListener(OnAttachStateChangeListener l) {
        if (onAttachStateChangeListener != null) {
            removeOnAttachStateChangeListener(onAttachStateChangeListener);
        }
        onAttachStateChangeListener = l;
        if (l != null) {
            addOnAttachStateChangeListener(l);
        }
    }

    public void setOnItemAnimatorFinishListener(OnItemAnimatorFinishListener l) {
        onItemAnimatorFinishListener = l;
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params fail this check, so the framework converts them when a view is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins of the source are kept when it carries any.
        if (p == null) {
            return generateDefaultLayoutParams();
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /**
     * Links a child view back to its holder; obtainItemView sets the link and getViewHolder reads
     * it.
     */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public ViewHolder getViewHolder() {
            return holder;
        }
    }

    // ---- adapter, holder, listeners ----

    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * Set by setAdapter; while it is null the notify methods do nothing.
         */
        BlocksView host;

        /** The number of items; an adapter gives it here or as getItemCount. */
        public int getCount() {
            return getItemCount();
        }

        public int getItemCount() {
            return 0;
        }

        /** Whether the item at the position has something to show. */
        public boolean shouldShowItem(int position) {
            return true;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public boolean isFocusable(int position) {
            return true;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** A holder of the view type, made outside the list (a pinned header); null when none. */
        public VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder != null) {
                // viewType is set here because holders made this way do not pass through
                // obtainItemView.
                holder.viewType = viewType;
            }
            return holder;
        }

        /**
         * Binds outside a layout pass and marks the holder bound, so a pass leaves it as it is
         * while its position stays the same.
         */
        public void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
            holder.bound = true;
        }

        /**
         * Every holder shown is bound again on the next pass; views are kept and reused.
         */
        public void notifyDataSetChanged() {
            if (host != null) {
                host.onDataChanged(false);
            }
        }

        /** Items were appended: the views already bound stay. */
        public void notifyDataSetAdd() {
            if (host != null) {
                host.onDataChanged(true);
            }
        }

        public void notifyDataSetRemoved() {
            notifyDataSetChanged();
        }

        /** The item at the position was removed. */
        public void notifyDataSetRemoved(int position) {
            // Handled as a full change: every view shown is bound again.
            notifyDataSetChanged();
        }

        /**
         * -1 when there are no items.
         */
        public int getLastPosition() {
            return getCount() - 1;
        }

        /** The items changed in place: the views shown are bound again, none is created. */
        public void notifyDataSetUpdate() {
            if (host != null) {
                notifyItemRangeChanged(0, getCount());
            }
        }

        /**
         * Only holders attached now are marked, since any other position is bound anyway when it
         * is laid out: start 2 with count 3 marks positions 2, 3 and 4.
         */
        public void notifyItemRangeChanged(int start, int count) {
            if (host != null) {
                for (int i = start; i < start + count; i++) {
                    ViewHolder h = host.attached.get(i);
                    if (h != null) {
                        h.bound = false;
                    }
                }
                host.requestLayoutAll();
            }
        }
    }

    /**
     * position is -1 until the holder is first placed; bound false makes the next pass call
     * onBindViewHolder; removed is true from detaching until the holder is obtained again.
     */
    public static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;
        boolean bound;
        boolean removed;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public int getLayoutPosition() {
            return position;
        }

        public int getPosition() {
            return position;
        }

        public int getItemViewType() {
            return viewType;
        }

        public boolean isBound() {
            return bound;
        }

        public boolean isRemoved() {
            return removed;
        }

        public boolean isInvalid() {
            return !bound;
        }
    }

    /** A block item that a card reports as selected. */
    public static class Item {
    }

    /** A holder's place before and after a layout pass, for change tracking. */
    public static class ItemInfo {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /**
     * Callbacks have empty bodies, so a listener overrides only the ones it needs.
     */
    public abstract static class OnScrollListener {
        public void onScrollStart(ViewGroup parent) {
        }

        public void onScroll(ViewGroup parent, int scrollPos) {
        }

        public void onScrollStop(ViewGroup parent) {
        }

        public void recomputeScrollPlace(ViewGroup parent, ViewHolder holder) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, ViewHolder holder);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(ViewGroup parent, ViewHolder holder, boolean hasFocus);
    }

    public interface OnItemStateChangeListener {
        void onItemAttached(ViewGroup parent, ViewHolder holder);

        void onItemDetached(ViewGroup parent, ViewHolder holder);
    }

    public interface OnFirstLayoutListener {
        void onFirstLayout(ViewGroup parent);
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(ViewGroup parent);
    }

    public interface OnFocusPositionChangedListener {
        void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus);
    }

    public interface OnMoveToTheBorderListener {
        void onMoveToTheBorder(ViewGroup parent, View view, int direction);
    }

    public interface OnFocusLostListener {
        void onFocusLost(ViewGroup parent, ViewHolder holder);
    }

    public interface OnFocusSearchListener {
        View onFocusSearch(ViewGroup parent, View focused, View child, int direction);
    }

    public interface OnItemAnimatorFinishListener {
        void onItemAnimatorFinished(ViewGroup parent);
    }
}
