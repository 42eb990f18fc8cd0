/*
 * Stacks one item per row, so each fill places a single view directly below or above the block's
 * current bounds, always at the same left offset. fillForward and fillBackward reject positions
 * outside the block's range or past the adapter count, lay the view out through appendView or
 * prependView, then clear the one-slot viewHolder.
 */
package com.norlelor.video.albumlist.layout;

public class SingleRowLayout extends RowLayoutBase {
	@Override
	public boolean fillForward(int position, int offset, boolean updateOffset) {
		if ((isLastRowBeyond(offset)) || (position < 0)) {
			return false;
		}
		if ((isOutside(position)) || (position) >= childProvider.getCount()) {
			return false;
		}
		childProvider.obtainView(position, true, viewHolder);

		// The range's first item, or any item on an empty screen, goes at the top; others go at
		// the bottom less marginBottom, which updateBounds added earlier.
		int itemOffset = computeBottomOffset(position);
		appendView(viewHolder[0], position, computeStartOffset(), itemOffset);
		// Drops the holder's reference so the view isn't kept after placement.
		viewHolder[0] = null;
		return true;
	}

	@Override
	public boolean fillBackward(int position, int offset, boolean updateOffset) {
		if ((isBeforeTop(offset)) || (position < 0)) {
			return false;
		}
		if ((isOutside(position)) || (position) >= childProvider.getCount()) {
			return false;
		}
		int itemLength = childProvider.obtainView(position, false, viewHolder);

		// Subtracting the item's length puts its bottom on the edge from computeTopOffset.
		int itemOffset = computeTopOffset(position) - itemLength;
		prependView(viewHolder[0], position, computeStartOffset(), itemOffset);
		viewHolder[0] = null;
		return true;
	}

	private int computeTopOffset(int offset) {
		// The argument is a position: the range's last item starts from the bottom edge, any other
		// from the top.
		if (offset == getItemHeight()) {
			return getBounds().bottom - getMarginBottom();
		}
		return getBounds().top + getMarginTop();
	}

	private int computeBottomOffset(int offset) {
		if ((offset == getItemWidth()) || (childProvider.getLastAttachedPosition() == -1)
				|| (childProvider.getFirstAttachedPosition() == -1)) {
			return getBounds().top + getMarginTop();
		}
		return getBounds().bottom - getMarginBottom();
	}

	protected final boolean isBeforeTop(int offset) {
		return (childProvider.getLastAttachedPosition() >= 0) && (getBoundsTop() <= offset);
	}

	protected boolean isLastRowBeyond(int offset) {
		// Unlike the grid version, any attached view with bounds reaching offset stops the fill.
		return (childProvider.getLastAttachedPosition() >= 0)
				&& (getBoundsBottom() >= offset);
	}

	private int computeStartOffset() {
		return getMarginLeft() + getPaddingLeft()
				+ childProvider.getHostPaddingLeft();
	}

	@Override
	public int getSizeAfter(int offset) {
		return childProvider.obtainView(offset, true, viewHolder);
	}

	@Override
	public int getSizeBefore(int offset) {
		return childProvider.obtainView(offset, false, viewHolder);
	}
}
