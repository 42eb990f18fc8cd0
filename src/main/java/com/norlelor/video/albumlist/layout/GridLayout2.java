/*
 * Lays out a block of items as a grid: each row holds rowCount items, or, when a GroupConfig is
 * set, a width that can change from group to group. fillForward and fillBackward obtain one row's
 * views from childProvider, collect them in the shared attachedViews map, then place each one: the
 * x offset comes from the item to its left, the y offset from the block's current bounds.
 * getSizeAfter and getSizeBefore run the same row scan but only return the tallest height.
 * Position in a row and row width come from getRowIndex and requireRowCount, which both defer to
 * GroupConfig when one is set.
 */
package com.norlelor.video.albumlist.layout;

import android.util.AndroidRuntimeException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GridLayout2 extends RowLayoutBase {
	/**
	 * Optional; while null, every row uses rowCount from the base class.
	 */
	private GroupConfig groupConfig;

	@Override
	public boolean fillForward(int index, int offset, boolean updateOffset) {
		// Stops once the last row is complete and the bounds already reach offset; a half-filled
		// last row can still be extended.
		if ((isLastRowBeyond(offset)) || (index < 0)) {
			return false;
		}
		int count = this.childProvider.getCount();
		int firstItemIndex = getFirstItemIndex(index);
		int rowNo = getRowIndex(firstItemIndex);
		int rows = requireRowCount(firstItemIndex);
		int i = firstItemIndex;
		boolean ok = false;
		// Walks along one row and stops at the row's end, the adapter's end, the block's range
		// end, or where the next item belongs to a group with another row width.
		while ((rowNo < rows) && (i < count) && (!isOutside(i))
				&& (rows == requireRowCount(i))) {
			this.childProvider.obtainView(i, true, this.viewHolder);
			this.attachedViews.append(i, (View) this.viewHolder[0]);

			rowNo++;
			i++;
			ok = true;

		}

		// One y offset is used for the whole row, taken from the index the caller passed in.
		int rowOffset = computeItemOffset(index, getRowIndex(index));
		// SparseArray keys iterate in ascending order, so each item's left neighbour is placed
		// before computeRowOffset reads that neighbour's left edge.
		for (int j = 0; j < this.attachedViews.size(); j++) {
			int position = this.attachedViews.keyAt(j);
			appendView(this.attachedViews.valueAt(j), position,
					computeRowOffset(position, getRowIndex(position)),
					rowOffset);
		}

		// The map is shared with fillBackward; clearing it keeps this row's views out of the next
		// fill.
		this.attachedViews.clear();
		return ok;
	}

	@Override
	public boolean fillBackward(int index, int offset, boolean updateOffset) {
		if ((isBeforeTop(offset)) || (index < 0)) {
			return false;
		}
		// Starts from the row head and scans rightwards, so a whole row is added at once.
		int firstItemIndex = getRowHead(index);
		int rowNo = getRowIndex(firstItemIndex);
		int columnNo = requireRowCount(firstItemIndex);
		int i = firstItemIndex;
		int maxHeight = 0;
		boolean ok = false;
		while ((rowNo < columnNo) && (i >= 0) && (!isOutside(i))) {
			int viewHeight = this.childProvider.obtainView(i, false, this.viewHolder);
			if (viewHeight > maxHeight)
				maxHeight = viewHeight;
			this.attachedViews.append(i, (View) this.viewHolder[0]);

			rowNo++;
			i++;

			ok = true;

		}

		// The row's top sits maxHeight above the fill edge, so its tallest item ends at that edge.
		int rowOffset = computeFillOffset(index) - maxHeight;
		for (int j = 0; j < this.attachedViews.size(); j++) {
			int position = this.attachedViews.keyAt(j);
			prependView(this.attachedViews.valueAt(j), position,
					computeRowOffset(position, getRowIndex(position)),
					rowOffset);
		}

		this.attachedViews.clear();
		return ok;
	}

	// The first item in a row starts at the left edge; the others follow the previous item.
	private int computeRowOffset(int position, int rowNo) {
		if (rowNo == 0) {
			return getMarginLeft() + getPaddingLeft()
					+ this.childProvider.getHostPaddingLeft();
		}
		// Example: neighbour left 20, width 100, column spacing 10 and own left margin 4 give 134.
		int leftView = position - 1;
		int l = this.childProvider.getItemLeft(leftView)
				+ this.childProvider.getItemMeasuredWidth(leftView) + getColumnSpacing()
				+ this.childProvider.getItemLeftMargin(position);
		return l;
	}

	/**
	 * Example without GroupConfig and rowCount 4: position 10 is at index 2 in its row, so the
	 * head is 8.
	 */
	private int getRowHead(int position) {
		return position - getRowIndex(position);
	}

	private int getFirstItemIndex(int index) {
		// With nothing attached yet, the first fill snaps back to the row head so the grid starts
		// on a row boundary; otherwise filling continues from index.
		if (this.childProvider.getLastAttachedPosition() >= 0) {
			return index;
		}
		return index - getRowIndex(index);
	}

	private int computeFillOffset(int index) {
		// At the range end (getItemHeight) the edge is the bounds bottom; otherwise it is the top,
		// less one row spacing to keep a gap above the rows already placed.
		if (getItemHeight() == index) {
			return getBounds().bottom - getMarginBottom();
		}
		return getBounds().top + getMarginTop() - getRowSpacing();
	}

	private int computeItemOffset(int index, int rowNo) {
		// Range start (getItemWidth) or an empty screen starts at the top; the first item of any
		// other row goes one row spacing below the bottom; later items in a row share the previous
		// item's top.
		if ((index == getItemWidth()) || (this.childProvider.getLastAttachedPosition() == -1)
				|| (this.childProvider.getFirstAttachedPosition() == -1)) {
			return getBounds().top + getMarginTop();
		}
		if (rowNo == 0) {
			return getBounds().bottom + this.childProvider.getItemTopMargin(index) - getMarginBottom() + getRowSpacing();
		}

		return this.childProvider.getItemTop(index - 1);
	}

	protected final boolean isBeforeTop(int index) {
		return (this.childProvider.getLastAttachedPosition() >= 0) && (getBoundsTop() <= index);
	}

	protected boolean isLastRowBeyond(int index) {
		if (this.childProvider.getLastAttachedPosition() >= 0) {
			int lastItem = this.childProvider.getLastAttachedPosition();
			// The bounds only count as full when the last attached item ends its row, for example
			// column 3 of 4; otherwise this returns false.
			if (getRowIndex(lastItem) == requireRowCount(lastItem) - 1) {
				return getBoundsBottom() >= index;
			}
		}
		return false;
	}

	public void setGroupConfig(GroupConfig groupConfig) {
		this.groupConfig = groupConfig;
	}

	public int getRowIndex(int index) {
		if (this.groupConfig != null) {
			// With GroupConfig the position is measured from the block's range start; without it
			// the absolute position is used, e.g. position 10 with rowCount 4 gives 2.
			return this.groupConfig.getIndexInRow(index - getItemWidth());
		}
		return index % this.rowCount;
	}

	@Override
	public int requireRowCount(int position) {
		int row = 0;
		if (this.groupConfig != null) {
			row = this.groupConfig.getRowCountFor(position - getItemWidth());
		}
		// Zero means no GroupConfig or a position past every group; both fall back to rowCount.
		if (row == 0) {
			row = this.rowCount;
			if (row == 0) {
				throw new AndroidRuntimeException(
						"Row number can't be zero!!!");
			}
		}
		return row;
	}

	@Override
	public int getSizeAfter(int index) {
		int count = this.childProvider.getCount();
		int firstItemIndex = getFirstItemIndex(index);
		int rowNo = getRowIndex(firstItemIndex);
		int columnNo = requireRowCount(firstItemIndex);
		int i = firstItemIndex;
		int maxHeight = 0;
		// Same row scan as fillForward, but only measures; nothing is attached or laid out.
		while ((rowNo < columnNo) && (i < count) && (!isOutside(i))
				&& (columnNo == requireRowCount(i))) {
			int viewHeight = this.childProvider.obtainView(i, true, this.viewHolder);
			if (viewHeight > maxHeight) {
				maxHeight = viewHeight;
			}
			rowNo++;
			i++;
		}
		return maxHeight;
	}

	@Override
	public int getSizeBefore(int index) {
		int firstItemIndex = getRowHead(index);
		int rowNo = getRowIndex(firstItemIndex);
		int columnNo = requireRowCount(firstItemIndex);
		int i = firstItemIndex;
		int maxHeight = 0;
		// Mirrors fillBackward's scan from the row head and returns the tallest height.
		while ((rowNo < columnNo) && (i >= 0) && (!isOutside(i))) {
			int viewHeight = this.childProvider.obtainView(i, false, this.viewHolder);
			if (viewHeight > maxHeight) {
				maxHeight = viewHeight;
			}
			rowNo++;
			i++;
		}
		return maxHeight;
	}

	/**
	 * Supplies a group's item count; it is queried again on each lookup, so counts may change
	 * between calls.
	 */
	public static abstract interface ItemCounter {
		public abstract int getCount();
	}

	public static class GroupConfig {
		/**
		 * Parallel lists: entry i of rowCounts is the row width for groups entry i, and groups
		 * follow each other in the order added.
		 */
		public List<Integer> rowCounts = new ArrayList();
		public List<GridLayout2.ItemCounter> groups = new ArrayList();

		public GroupConfig addGroup(int rowCount,
				GridLayout2.ItemCounter itemCounter) {
			this.rowCounts.add(Integer.valueOf(rowCount));
			this.groups.add(itemCounter);
			return this;
		}

		public int getRowCountFor(int position) {
			// Example: groups of 3 and 5 items with widths 2 and 4: position 4 passes edge 3,
			// falls under edge 8 and gets 4; positions from 8 up return 0.
			int edge = 0;
			int row = 0;
			for (int i = 0; i < this.groups.size(); i++) {
				edge += this.groups.get(i)
						.getCount();
				if (position < edge) {
					row = this.rowCounts.get(i).intValue();
					break;
				}
			}
			return row;
		}

		public int getIndexInRow(int position) {
			// Same groups: position 4 lies 1 past its group's start at 3, so the result is 1 % 4 =
			// 1; positions past every group return 0.
			int edge = 0;
			int index = 0;
			for (int i = 0; i < this.groups.size(); i++) {
				if (position < edge
						+ this.groups.get(i)
								.getCount()) {
					index = (position - edge)
							% this.rowCounts.get(i).intValue();
					break;
				}
				edge += this.groups.get(i)
						.getCount();
			}
			return index;
		}
	}
}
