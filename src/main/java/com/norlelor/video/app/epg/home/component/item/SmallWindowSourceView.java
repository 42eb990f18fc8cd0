/*
 * Shows a single scrolling row of blocks whose adapter, listeners and starting focus come from a
 * ScrollControl.ScrollAdapter presenter, passed in through the item lifecycle calls. onBind wires
 * the presenter in and onUnbind unwires it. A shared FlagHolder lets an unbind that arrives while
 * the presenter is scrolling be put off, and lets a later rebind of the same presenter skip the
 * rewiring. onShow and onHide track a shown flag in the same holder. Drawing is clipped to the
 * scrolled window and children fully outside it are skipped, while the presenter reads the first
 * and last visible positions through the PositionQuery methods.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.common.widget.WidgetTags;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.uikit2.model.FlagHolder;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;

import java.util.Collections;

public class SmallWindowSourceView extends BlocksView implements
        ScrollControl.PositionQuery,
        ItemLifecycle<ScrollControl.ScrollAdapter> {

    /**
     * Returned by both visible-position queries when no child lies in the window or the child
     * found carries no view holder.
     */
    public static final int NO_POSITION = -1;

    private final String logTag = LogRecorder.buildTag(this, "SmallWindowSourceView");

    /**
     * Whether the Callback of {@link SmallWindowSourceView#onBind} has been called.
     * Controlling {@link SmallWindowSourceView#onUnbind} & {@link SmallWindowSourceView#onBind}.
     */
    private final FlagHolder flags = new FlagHolder();

    /**
     * The presenter currently wired in; set by a full onBind and cleared by a full onUnbind, and
     * the skip check in onBind compares against it.
     */
    private ScrollControl.ScrollAdapter presenter;

    public SmallWindowSourceView(Context context) {
        this(context, null);
    }

    public SmallWindowSourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindowSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Called from the three-argument constructor, which the other two constructors reach, so every
     * instance gets these settings before any bind; with clipping off, children may draw past this
     * view and its padding.
     */
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setClipChildren(false);
        setClipToPadding(false);
        setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        setFocusMode(1);
        setFocusMemorable(true);
        setScrollRoteScale(1.7f, 1.5f, 2.8f);
        setBackgroundColor(getResources().getColor(R.color.color_small_window_source_background));
    }

    @Override
    public void onBind(ScrollControl.ScrollAdapter presenter) {
        LogRecorder.debug(logTag, "onBind: " + presenter);

        // The presenter is marked inactive on every bind, including the skipped rebind below.
        if (presenter != null) {
            presenter.setActive(false);
        }

        // A rebind of the presenter already held, after an unbind was put off (flag 16) while a
        // bind was in effect (flag 2), keeps the existing adapter, layout and listeners; it only
        // sets flag 8 and clears the put-off mark.
        if (this.presenter == presenter
                && flags.hasFlags(16)
                && flags.hasFlags(2)) {
            LogRecorder.debug(logTag, "Skip step onBind.");

            flags.addFlags(8);
            flags.clearFlags(16);
            return;
        }

        this.presenter = presenter;
        if (presenter != null) {
            presenter.setPositionQuery(this);
            // The adapter must be set before the layout is built, because the SingleRowLayout
            // offset is read from getAdapter().getCount().
            setAdapter(presenter.getAdapter());
            SingleRowLayout layout = new SingleRowLayout();
            layout.setOffset(getAdapter().getCount());
            getLayoutManager().setLayouts(Collections.singletonList(layout));

            // The presenter's one action listener receives all ten kinds of callback, and onUnbind
            // clears the same ten setters.
            setOnScrollListener(presenter.getActionListener());
            setOnItemClickListener(presenter.getActionListener());
            setOnItemFocusChangedListener(presenter.getActionListener());
            setOnItemStateChangeListener(presenter.getActionListener());
            setOnFirstLayoutListener(presenter.getActionListener());
            setOnFocusPositionChangedListener(presenter.getActionListener());
            setOnMoveToTheBorderListener(presenter.getActionListener());
            setOnAttachStateChangeListener(presenter.getActionListener());
            setOnFocusLostListener(presenter.getActionListener());
            setOnLayoutFinishedListener(presenter.getActionListener());

            // A stored focus outside the item range falls back to the first item; for example,
            // with 5 items a stored position of 7 or -1 becomes 0.
            int focusPosition = presenter.getFocusPosition();
            if (focusPosition < 0 || focusPosition >= getCount()) {
                focusPosition = 0;
            }
            setFocusPosition(focusPosition);
        }

        // These tags are set on every full bind but not on the skipped rebind above.
        setTag(WidgetTags.TAG_ITEM_POWER, "");
        setTag(WidgetTags.TAG_DRAG_IN_BORDER, true);
        setTag(WidgetTags.TAG_SCALE, 1f);
        setTag(WidgetTags.TAG_SCALE, 1f);
        // Flag 2 marks that a full bind is in effect; flags 8 and 16 left from an earlier put-off
        // cycle are cleared.
        flags.addFlags(2);
        flags.clearFlags(8);
        flags.clearFlags(16);
    }

    @Override
    public void setFocusPosition(int position, boolean smooth) {
        super.setFocusPosition(position, smooth);
    }

    @Override
    public int getFocusPosition() {
        return super.getFocusPosition();
    }

    @Override
    public void onUnbind(ScrollControl.ScrollAdapter presenter) {
        LogRecorder.debug(logTag, "onUnbind: " + presenter);

        // A null presenter counts as not scrolling, so in that case the unbind always runs in
        // full.
        boolean isScrolling = presenter != null && presenter.isScrolling();

        //Do not release resource if is scrolling
        if ((isScrolling) && flags.hasFlags(2)) {
            // Flag 16 records that this unbind was put off, so a following onBind with this same
            // presenter returns early; listeners and the presenter reference stay in place
            // meanwhile.
            LogRecorder.debug(logTag, "Skip step onUnbind.");
            flags.addFlags(16);
            return;
        }

        // 清楚监听
        setOnScrollListener(null);
        setOnItemClickListener(null);
        setOnItemFocusChangedListener(null);
        setOnItemStateChangeListener(null);
        setOnFirstLayoutListener(null);
        setOnFocusPositionChangedListener(null);
        setOnMoveToTheBorderListener(null);
        setOnAttachStateChangeListener(null);
        setOnFocusLostListener(null);
        setOnLayoutFinishedListener(null);

        // The presenter stops querying this view only on a full unbind.
        if (presenter != null) {
            presenter.setPositionQuery(null);
        }

        // All four flags are cleared, so the next onBind always performs a full bind, even for the
        // same presenter.
        this.presenter = null;
        flags.clearFlags(4);
        flags.clearFlags(2);
        flags.clearFlags(8);
        flags.clearFlags(16);
    }

    @Override
    public void onShow(ScrollControl.ScrollAdapter presenter) {
        LogRecorder.debug(logTag, "onShow: " + presenter);

        // A null presenter is treated as not fully shown.
        boolean isShowFully = presenter != null && presenter.isShowFully();
        LogRecorder.debug(logTag, "isShowFully " + isShowFully);

        // When shown flag 4 is already set and the presenter reports full visibility, nothing else
        // changes; otherwise flag 4 is set. Flag 8 is cleared on both paths.
        if (flags.hasFlags(4) && isShowFully) {
            LogRecorder.debug(logTag, "Skip step onShow.");
            flags.clearFlags(8);
            return;
        }
        flags.addFlags(4);
        flags.clearFlags(8);
    }

    @Override
    public void onHide(ScrollControl.ScrollAdapter presenter) {
        LogRecorder.debug(logTag, "onHide: " + presenter);

        // Hiding deactivates the presenter and clears flag 4, so the next onShow takes the path
        // that sets it again.
        if (presenter != null) {
            presenter.setActive(false);
        }
        flags.clearFlags(4);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip covers exactly the visible window in scrolled coordinates: with scrollY 300 and
        // height 200, only y 300 to 500 is drawn. save and restoreToCount keep the clip from
        // reaching later drawing on the same canvas.
        int saved = canvas.save();
        canvas.clipRect(0, getScrollY(), getWidth(), getScrollY() + getHeight());

        super.draw(canvas);
        canvas.restoreToCount(saved);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A child is drawn only if it overlaps the window from scrollY to scrollY + height; a
        // child whose bottom equals scrollY only touches the edge and is skipped.
        boolean ret = child.getBottom() > getScrollY() && child.getTop() < getScrollY() + getHeight();
        if (ret) {
            return super.drawChild(canvas, child, drawingTime);
        }
        return false;
    }

    @Override
    public boolean hasFocus() {
        return isFocused() || (getFocusedChild() != null && getFocusedChild().hasFocus());
    }

    @Override
    public int findFirstVisibleItemPosition() {
        // Partial visibility is used, so a child cut off at the top still counts; the position
        // comes from its view holder's layout position.
        View firstVisibleChild = findFirstVisibleChild(false);
        View child = firstVisibleChild;
        if (child != null) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof BlocksView.LayoutParams) {
                BlocksView.ViewHolder vh = ((BlocksView.LayoutParams) lp).getViewHolder();
                if (vh != null) {
                    return vh.getLayoutPosition();
                }
            }
        }
        return NO_POSITION;
    }

    @Override
    public int findLastVisibleItemPosition() {
        View lastVisibleChild = findLastVisibleChild(false);
        View child = lastVisibleChild;
        if (child != null) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof BlocksView.LayoutParams) {
                BlocksView.ViewHolder vh = ((BlocksView.LayoutParams) lp).getViewHolder();
                if (vh != null) {
                    return vh.getLayoutPosition();
                }
            }
        }
        return NO_POSITION;
    }

    /**
     * Scans children from index 0 and returns the first inside the window: with fullyView its top
     * must be at or below scrollY, otherwise its bottom only has to pass scrollY. Both callers
     * pass false.
     */
    private View findFirstVisibleChild(boolean fullyView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                if (fullyView && child.getTop() >= getScrollY()) {
                    return child;
                } else if (!fullyView && child.getBottom() > getScrollY()) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Scans from the last child: with fullyView its bottom must lie within the lower edge scrollY
     * + height, otherwise its top only has to be above that edge.
     */
    private View findLastVisibleChild(boolean fullyView) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null) {
                if (fullyView && child.getBottom() <= getScrollY() + getHeight()) {
                    return child;
                } else if (!fullyView && child.getTop() < getScrollY() + getHeight()) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
    }
}
