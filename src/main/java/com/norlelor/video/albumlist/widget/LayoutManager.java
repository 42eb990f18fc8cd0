/*
 * Places every adapter position in one pass. layoutAll starts at position 0, asks the
 * BlockNavigator for the section that owns it and lets the section place its items. The section
 * calls back obtainView, which goes to the host's obtainItemView, and layoutChild, which positions
 * the view and widens the attached range. The next run starts after the last placed position. Once
 * every section is placed, contentEnd gives the scroll limit BlocksView clamps to. The LayoutHost
 * getters turn view coordinates into block coordinates, along and across the blocks, so a section
 * works the same in either orientation.
 */
package com.norlelor.video.albumlist.widget;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.RowLayoutBase;

import java.util.List;

/**
 * Lays the adapter's items out block by block: each RowLayoutBase of setLayouts owns a run of
 * positions and places them, the BlockNavigator finds the block of a position. The blocks lay out
 * along y; a HORIZONTAL manager swaps the axes, so a block's "top" is a left edge.
 */
public class LayoutManager implements BlockNavigator.LayoutHost {
    /**
     * EDGE scrolls just enough to show the focused item; CENTER centres it.
     */
    public enum FocusPlace {
        FOCUS_EDGE, FOCUS_CENTER
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private final BlocksView host;
    private final BlockNavigator navigator;
    private Orientation orientation;
    private boolean extraLayoutEnabled;
    /**
     * The lowest and highest positions placed in this pass, both -1 until layoutChild runs.
     */
    private int firstAttached = -1;
    private int lastAttached = -1;
    /**
     * The end of the content along the axis, including the host's end padding; it is set by
     * layoutAll.
     */
    private int contentEnd;

    public LayoutManager(BlocksView host, Orientation orientation) {
        this.host = host;
        this.orientation = orientation;
        this.navigator = new BlockNavigator(this);
    }

    public void setLayouts(List<RowLayoutBase> layouts) {
        navigator.setSections(layouts);
        host.requestLayoutAll();
    }

    public List<RowLayoutBase> getLayouts() {
        return navigator.getSections();
    }

    public BlockNavigator getNavigator() {
        return navigator;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setExtraLayoutEnabled(boolean enabled) {
        extraLayoutEnabled = enabled;
    }

    public boolean isExtraLayoutEnabled() {
        return extraLayoutEnabled;
    }

    /** True when nothing is scrolled off the start. */
    public boolean isAtTop() {
        return host.getScrollPos() <= 0;
    }

    /**
     * Also true when the content fits, since the maximum is then 0.
     */
    public boolean isAtBottom() {
        return host.getScrollPos() >= getMaxScroll();
    }

    /**
     * With contentEnd 2400, a height of 1000 and extra padding 60, the list can scroll 1460;
     * content shorter than the view gives 0.
     */
    int getMaxScroll() {
        int size = isVertical() ? host.getHeight() : host.getWidth();
        return Math.max(0, contentEnd - size + host.getExtraPadding());
    }

    boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    /**
     * Places every position from 0 to the adapter's end, block after block. Views of the last pass
     * are reused by position and type.
     */
    void layoutAll() {
        firstAttached = -1;
        lastAttached = -1;
        contentEnd = 0;
        navigator.invalidate();
        int count = getCount();
        int pos = 0;
        // Caps the loop at count + 1 runs, so a section that never moves pos on can't loop
        // forever.
        int guard = 0;
        while (pos < count && guard++ <= count) {
            RowLayoutBase section = navigator.getSectionAt(pos, true);
            if (section == null) {
                break;
            }
            // Stops when a section fails or places nothing at or after pos; otherwise pos moves
            // past the last placed position, so a section that places 0 to 7 makes the next run
            // start at 8.
            if (!section.fillForward(pos, Integer.MAX_VALUE, true) || lastAttached < pos) {
                break;
            }
            pos = lastAttached + 1;
        }
        // Measured from every section, including any that received no positions in this pass.
        for (RowLayoutBase section : navigator.getSections()) {
            contentEnd = Math.max(contentEnd, section.getBoundsBottom() + section.getPaddingBottom());
        }
        contentEnd += isVertical() ? host.getPaddingBottom() : host.getPaddingRight();
    }

    /**
     * Clears only the attached range; contentEnd stays until the next layoutAll.
     */
    void reset() {
        firstAttached = -1;
        lastAttached = -1;
    }

    // ---- LayoutHost: what the row layouts ask of the host ----

    @Override
    public int getFirstAttachedPosition() {
        return firstAttached;
    }

    @Override
    public int getLastAttachedPosition() {
        return lastAttached;
    }

    @Override
    public int getCount() {
        return host.getAdapter() == null ? 0 : host.getAdapter().getCount();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /** Creates or reuses the view of index, measures it and returns its length along the blocks. */
    @Override
    public int obtainView(int index, boolean incremental, Object[] props) {
        // The caller must pass props with room for at least one element; the view goes in its
        // first slot and the size along the blocks is returned.
        View view = host.obtainItemView(index);
        props[0] = view;
        return isVertical() ? view.getMeasuredHeight() : view.getMeasuredWidth();
    }

    /**
     * In a horizontal list the block's top becomes x and its left becomes y: left 30, top 200 and
     * a 300 by 160 view give layout(200, 30, 500, 190).
     */
    @Override
    public void layoutChild(Object item, int index, int left, int top, boolean append) {
        View view = (View) item;
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (isVertical()) {
            view.layout(left, top, left + w, top + h);
        } else {
            view.layout(top, left, top + w, left + h);
        }
        // Every placed index widens the range, whatever order the sections place them in.
        if (firstAttached == -1 || index < firstAttached) {
            firstAttached = index;
        }
        if (index > lastAttached) {
            lastAttached = index;
        }
    }

    @Override
    public void layoutItem(Object item, int rowIndex, int itemIndex, int offset, boolean reverseLayout) {
        layoutChild(item, itemIndex, rowIndex, offset, !reverseLayout);
    }

    @Override
    public View getViewByPosition(int position) {
        return host.getViewByPosition(position);
    }

    @Override
    public View getViewAt(int index) {
        return getViewByPosition(index);
    }

    /**
     * These getters read a view along the blocks, y for vertical and x for horizontal; the margin
     * ones give 0 when the view has no margin params.
     */
    @Override
    public int getViewTop(View v) {
        return isVertical() ? v.getTop() : v.getLeft();
    }

    @Override
    public int getViewBottom(View v) {
        return isVertical() ? v.getBottom() : v.getRight();
    }

    @Override
    public int getViewTopMargin(View v) {
        ViewGroup.MarginLayoutParams lp = margins(v);
        return lp == null ? 0 : (isVertical() ? lp.topMargin : lp.leftMargin);
    }

    @Override
    public int getViewBottomMargin(View v) {
        ViewGroup.MarginLayoutParams lp = margins(v);
        return lp == null ? 0 : (isVertical() ? lp.bottomMargin : lp.rightMargin);
    }

    @Override
    public int getViewStart(View v) {
        return getViewTop(v);
    }

    @Override
    public int getViewEnd(View v) {
        return getViewBottom(v);
    }

    @Override
    public int getViewSize(View v) {
        return getViewBottom(v) - getViewTop(v);
    }

    @Override
    public int getViewMargin(View v) {
        return getViewTopMargin(v) + getViewBottomMargin(v);
    }

    /**
     * Host padding across the blocks; getPaddingStart and getPaddingEnd give the padding along
     * them.
     */
    @Override
    public int getHostPaddingLeft() {
        return isVertical() ? host.getPaddingLeft() : host.getPaddingTop();
    }

    @Override
    public int getHostPaddingRight() {
        return isVertical() ? host.getPaddingRight() : host.getPaddingBottom();
    }

    /**
     * The size across the blocks: a horizontal list 1920 by 1080 gives 1080.
     */
    @Override
    public int getHostWidth() {
        return isVertical() ? host.getWidth() : host.getHeight();
    }

    @Override
    public int getPaddingStart() {
        return isVertical() ? host.getPaddingTop() : host.getPaddingLeft();
    }

    @Override
    public int getPaddingEnd() {
        return isVertical() ? host.getPaddingBottom() : host.getPaddingRight();
    }

    /**
     * These item getters give 0 for a position with no attached view, so callers can't tell it
     * apart from a real 0.
     */
    @Override
    public int getItemLeft(int position) {
        View v = getViewByPosition(position);
        return v == null ? 0 : (isVertical() ? v.getLeft() : v.getTop());
    }

    @Override
    public int getItemTop(int position) {
        View v = getViewByPosition(position);
        return v == null ? 0 : getViewTop(v);
    }

    @Override
    public int getItemMeasuredWidth(int position) {
        View v = getViewByPosition(position);
        return v == null ? 0 : (isVertical() ? v.getMeasuredWidth() : v.getMeasuredHeight());
    }

    @Override
    public int getItemLeftMargin(int position) {
        View v = getViewByPosition(position);
        ViewGroup.MarginLayoutParams lp = v == null ? null : margins(v);
        return lp == null ? 0 : (isVertical() ? lp.leftMargin : lp.topMargin);
    }

    @Override
    public int getItemTopMargin(int position) {
        View v = getViewByPosition(position);
        return v == null ? 0 : getViewTopMargin(v);
    }

    /**
     * The same as the attached range, which covers every position layoutAll placed and not only
     * those on screen.
     */
    @Override
    public int getFirstVisibleIndex() {
        return firstAttached;
    }

    @Override
    public int getLastVisibleIndex() {
        return lastAttached;
    }

    /**
     * Read from the first section only; with no sections the count is 1 and the spacing 0.
     */
    @Override
    public int getSpanCount() {
        return navigator.getSections().isEmpty() ? 1 : navigator.getSections().get(0).requireRowCount(0);
    }

    @Override
    public int getSpacing() {
        return navigator.getSections().isEmpty() ? 0 : navigator.getSections().get(0).getColumnSpacing();
    }

    /**
     * A row here is a whole section, and the row getters index the section list, so an index out
     * of range throws from List.get.
     */
    @Override
    public int getRowCount() {
        return navigator.getSections().size();
    }

    @Override
    public int getRowStart(int rowIndex) {
        return navigator.getSections().get(rowIndex).getBoundsTop();
    }

    @Override
    public int getRowEnd(int rowIndex) {
        return navigator.getSections().get(rowIndex).getBoundsBottom();
    }

    @Override
    public int getGapBefore(int rowIndex) {
        return navigator.getSections().get(rowIndex).getPaddingTop();
    }

    @Override
    public int getGapAfter(int rowIndex) {
        return navigator.getSections().get(rowIndex).getPaddingBottom();
    }

    @Override
    public int getSizeOf(int rowIndex) {
        return getRowEnd(rowIndex) - getRowStart(rowIndex);
    }

    /**
     * Null when the view has no margin params, which the callers read as zero margins.
     */
    private static ViewGroup.MarginLayoutParams margins(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
    }
}
