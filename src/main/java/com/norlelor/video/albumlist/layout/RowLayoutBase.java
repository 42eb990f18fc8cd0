/*
 * Holds shared state and geometry for one block of items stacked vertically in a list. A subclass
 * places views one at a time or a row at a time; each placed view goes through addView, which asks
 * the LayoutHost to lay it out and then widens the block's vertical bounds. Before filling,
 * anchorTo sets an empty block against its neighbour, and alignTopToFirst and alignBottomToLast
 * snap the bounds to the attached views. The item range, margins, paddings and spacings are plain
 * settings read by the subclasses.
 */
package com.norlelor.video.albumlist.layout;

import android.graphics.Rect;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist.util.IntRange;
import com.norlelor.video.albumlist.utils.Logger;
import com.norlelor.video.albumlist.widget.BlockNavigator;

public abstract class RowLayoutBase {
	/**
	 * Source of views, positions and host sizes; must be set before any fill or bounds call.
	 */
	protected BlockNavigator.LayoutHost childProvider;
	protected BlockNavigator host;
	/**
	 * One-slot out-parameter that obtainView fills with the view it measures.
	 */
	protected Object[] viewHolder = new Object[1];
	/**
	 * Items per row; defaults to 1, and zero makes requireRowCount throw.
	 */
	protected int rowCount = 1;
	/**
	 * Inclusive first and last item positions of this block; (-1, -1) until setItemRange is
	 * called.
	 */
	protected IntRange itemRange = new IntRange(-1, -1);

	/**
	 * Only top and bottom carry over between calls; left and right are rewritten by getBounds.
	 */
	protected Rect bounds = new Rect();
	protected int offset = 0;

	private int selectedIndex = -1;
	/**
	 * Position-to-view map that subclasses fill while placing a row and clear afterwards.
	 */
	protected SparseArray<View> attachedViews = new SparseArray();
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private int columnSpacing = 0;
	private int rowSpacing = 0;

	public void setMargins(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	public void setPaddings(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public int getPaddingLeft() {
		return this.paddingLeft;
	}

	public int getPaddingTop() {
		return this.paddingTop;
	}

	public int getPaddingBottom() {
		return this.paddingBottom;
	}

	public int getMarginLeft() {
		return this.marginLeft;
	}

	public int getMarginTop() {
		return this.marginTop;
	}

	public int getMarginBottom() {
		return this.marginBottom;
	}

	public void setRowSpacing(int spacing) {
		this.rowSpacing = spacing;
	}

	public void setColumnSpacing(int spacing) {
		this.columnSpacing = spacing;
	}

	public int getRowSpacing() {
		return this.rowSpacing;
	}

	public int getColumnSpacing() {
		return this.columnSpacing;
	}

	public int getOffset() {
		return this.offset;
	}

	public RowLayoutBase setOffset(int offset) {
		this.offset = offset;

		return this;
	}

	public int getItemWidth() {
		return this.itemRange.getStart();
	}

	public int getItemHeight() {
		return this.itemRange.getEnd();
	}

	public void setItemRange(int first, int last) {
		this.itemRange.set(first, last);
	}

	public void setChildProvider(BlockNavigator.LayoutHost provider) {
		this.childProvider = provider;
	}

	public void setHost(BlockNavigator host) {
		this.host = host;
	}

	public boolean isOutside(int index) {
		// Both ends are inclusive: with range 5..9, positions 5 and 9 are inside, 4 and 10
		// outside.
		return (index < this.itemRange.getStart()) || (index > this.itemRange.getEnd());
	}

	/**
	 * True when the attached positions overlap this block's range, meaning the block already has
	 * views on screen.
	 */
	private boolean isVisibleInRange() {
		int first = this.childProvider.getFirstAttachedPosition();
		int last = this.childProvider.getLastAttachedPosition();
		// The third case covers attached positions spanning the whole range, e.g. attached 2..20
		// around a range of 5..9.
		return ((first >= this.itemRange.getStart()) && (first <= this.itemRange.getEnd()))
				|| ((last >= this.itemRange.getStart())
						&& (last <= this.itemRange.getEnd()))
				|| ((first < this.itemRange.getStart()) && (last > this.itemRange.getEnd()));
	}

	public abstract int getSizeAfter(int position);

	public abstract int getSizeBefore(int position);

	public abstract boolean fillForward(int position, int offset,
			boolean updateOffset);

	public abstract boolean fillBackward(int position, int offset,
			boolean updateOffset);

	public void setRowCount(int rowCount) {
		if (this.rowCount != rowCount)
			this.rowCount = rowCount;
	}

	public int requireRowCount(int position) {
		if (this.rowCount == 0) {
			throw new AndroidRuntimeException("Row number can't be zero!!!");
		}
		return this.rowCount;
	}

	protected void appendView(Object view, int index, int offset, int offsetX) {
		addView(view, index, offset, offsetX, true);
	}

	protected void prependView(Object view, int index, int offset, int offsetX) {
		addView(view, index, offset, offsetX, false);
	}

	protected void addView(Object view, int index, int offset, int offsetX, boolean append) {
		// Layout comes first because updateBounds reads the view's new top and bottom.
		this.childProvider.layoutChild(view, index, offset, offsetX, append);

		updateBounds((View) view, index, append);
	}

	// Grows the bounds so that they include the newly placed view.
	private void updateBounds(View view, int index, boolean append) {
		// Appending only moves the bottom down and prepending only moves the top up; bounds never
		// shrink here.
		if (append) {
			// Example: view bottom 300, its bottom margin 8 and marginBottom 12 give a bottom of
			// 320.
			int newBottom = this.childProvider.getViewBottom(view)
					+ this.childProvider.getViewBottomMargin(view) + this.marginBottom;
			if (newBottom > this.bounds.bottom)
				this.bounds.bottom = newBottom;
		} else {
			int newTop = this.childProvider.getViewTop(view)
					- this.childProvider.getViewTopMargin(view) - this.marginTop;
			if (newTop < this.bounds.top)
				this.bounds.top = newTop;
		}
	}

	public void anchorTo(RowLayoutBase prev, boolean start) {
		// A block that already has views in range keeps its bounds.
		if (isVisibleInRange())
			return;
		// Otherwise the bounds collapse to one line, below the previous block when start is true,
		// above it when false.
		if ((prev != null) && (this.childProvider.getFirstAttachedPosition() != -1)
				&& (this.childProvider.getLastAttachedPosition() != -1)) {
			int pos = 0;
			// Example: previous bottom 500, its bottom padding 10 and this top padding 20 give
			// 530.
			if (start)
				pos = prev.getBoundsBottom() + prev.getPaddingBottom()
						+ getPaddingTop();
			else {
				pos = prev.getBoundsTop() - prev.getPaddingTop()
						- getPaddingBottom();
			}
			this.bounds.bottom = pos;
			this.bounds.top = pos;
		} else {
			// With no previous block or nothing attached, the block starts at its own top padding.
			this.bounds.top = (this.bounds.bottom = getPaddingTop());
		}
	}

	public int getBoundsTop() {
		return this.bounds.top;
	}

	public int getBoundsBottom() {
		return this.bounds.bottom;
	}

	public Rect getBounds() {
		// Left and right are recomputed on each call from the host; the returned Rect is this
		// block's own bounds object, so edits to it change the block.
		this.bounds.left = (this.childProvider.getHostPaddingLeft() + this.paddingLeft);
		this.bounds.right = (this.childProvider.getHostWidth()
				- this.childProvider.getHostPaddingRight() - this.paddingRight);

		return this.bounds;
	}

	public void alignTopToFirst() {
		// Searches every attached position in the host, not only this block's range.
		View first = findTopmostView();
		if (first == null)
			this.bounds.top = this.bounds.bottom;
		else
			this.bounds.top = (this.childProvider.getViewTop(first)
					- this.childProvider.getViewTopMargin(first) - getMarginTop());
	}

	public void alignBottomToLast() {
		View last = findBottommostView();
		if (last == null) {
			this.bounds.bottom = this.bounds.top;
		} else {
			Rect rect = this.bounds;
			int viewBottom = this.childProvider.getViewBottom(last);
			rect.bottom = (this.childProvider.getViewBottomMargin(last) + viewBottom + getMarginBottom());
		}
	}

	public View findTopmostView() {
		int min = this.childProvider.getFirstAttachedPosition();
		int max = this.childProvider.getLastAttachedPosition();
		View lowestView = this.childProvider.getViewByPosition(min);
		// Keeps the view with the smallest top; the log records the positions and views whenever
		// either is null.
		for (int i = min + 1; i <= max; i++) {
			View currentView = this.childProvider.getViewByPosition(i);
			if ((currentView == null) || (lowestView == null)) {
				Logger.log((new StringBuilder()).append("min = ").append(min)
						.append(" max = ").append(max).append(" i = ")
						.append(i).append(" count = ")
						.append(this.childProvider.getCount())
						.append(" lowestView = ").append(lowestView)
						.append(" currentView = ").append(currentView)
						.toString());
			}
			lowestView = (currentView.getTop() < lowestView.getTop()) ? currentView
					: lowestView;
		}
		return lowestView;
	}

	public View findBottommostView() {
		int min = this.childProvider.getFirstAttachedPosition();
		int max = this.childProvider.getLastAttachedPosition();
		View highestView = this.childProvider.getViewByPosition(max);
		// Walks downward from the last attached position, keeping the largest bottom.
		for (int i = max - 1; i >= min; i--) {
			View currentView = this.childProvider.getViewByPosition(i);
			if ((currentView == null) || (highestView == null)) {
				Logger.log((new StringBuilder()).append("min = ").append(min)
						.append(" max = ").append(max).append(" i = ")
						.append(i).append(" count = ")
						.append(this.childProvider.getCount())
						.append(" highestView = ").append(highestView)
						.append(" currentView = ").append(currentView)
						.toString());
			}
			highestView = (currentView.getBottom() > highestView.getBottom()) ? currentView
					: highestView;
		}
		return highestView;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}
}
