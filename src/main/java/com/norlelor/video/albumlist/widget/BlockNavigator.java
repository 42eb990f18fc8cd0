/*
 * Splits the host's flat item index space into consecutive row-layout sections, and sends size,
 * edge and scroll-fill queries to the section that holds a given index. setSections or invalidate
 * gives each section its index range and links it to this navigator and to the host. Queries then
 * find a section by binary search over those ranges and cache it in currentSection. Each newly
 * chosen section is anchored to the nearest non-empty neighbour on the side it was reached from.
 * The cache is dropped whenever the sections are rebuilt.
 */
package com.norlelor.video.albumlist.widget;

import android.view.View;

import com.norlelor.video.albumlist.layout.RowLayoutBase;

import java.util.ArrayList;
import java.util.List;

public class BlockNavigator {
	protected LayoutHost host;
	/**
	 * Kept in item-index order; findSection's binary search relies on layoutSections having given
	 * the sections ascending ranges in list order.
	 */
	private List<RowLayoutBase> sections = new ArrayList<RowLayoutBase>();
	/**
	 * Last section returned by getSectionAt; reused while the queried index stays inside it, and
	 * reset to null by setSections and invalidate.
	 */
	private RowLayoutBase currentSection;

	public BlockNavigator(LayoutHost h) {
		host = h;
	}

	/**
	 * A null list keeps the old sections but still clears the cache. Otherwise the list's contents
	 * are copied in, so later changes to the caller's list do not reach this navigator.
	 */
	public void setSections(List<RowLayoutBase> s) {
		currentSection = null;
		if (s != null) {
			this.sections.clear();
			this.sections.addAll(s);
			layoutSections();
		}
		
	}

	public void invalidate() {
		currentSection = null;
		layoutSections();
	}

	public void layoutSections() {
		int start = 0;

		for (RowLayoutBase section : sections) {
			// Each section covers getOffset() items, starting where the previous one ended. For
			// offsets 3, 0 and 5 the ranges are 0..2, 3..2 and 3..7, so an empty section gets an
			// end below its start and no index matches it.
			section.setItemRange(start, start + section.getOffset() - 1);
			start += section.getOffset();

			section.setHost(this);
			section.setChildProvider(host);

		}
	}

	public List<RowLayoutBase> getSections() {
		return sections;
	}

	public int getOffset(int offset) {
		// Answers from the cached section while it still covers the index; otherwise it searches,
		// without updating the cache.
		if (currentSection == null || (currentSection.isOutside(offset))) {
			RowLayoutBase section = findSection(offset);
			return section.requireRowCount(offset);
		} else {
			return currentSection.requireRowCount(offset);
		}

	}

	public RowLayoutBase getSectionAt(int index, boolean forward) {

		// 如果当前已经计算过了，并且该section包含index，就直接返回
		if ((currentSection != null) && (!currentSection.isOutside(index))) {
			return currentSection;
		}

		RowLayoutBase section = findSection(index);
		if (section != null) {

			// 否则就需要找到一个合适的邻居
			RowLayoutBase neighbor = findNeighbor(section, forward);
			// Only a freshly found section is anchored; a cache hit returns without re-anchoring.
			section.anchorTo(neighbor, forward);
			currentSection = section;
		}

		return section;
	}

	/**
	 * When forward, walks toward lower list positions, otherwise toward higher ones, skipping
	 * sections whose getOffset() is not positive; returns null if it reaches the end of the list
	 * first.
	 */
	private RowLayoutBase findNeighbor(RowLayoutBase section, boolean forward) {
		int idx = sections.indexOf(section);
		RowLayoutBase neighbor = null;
		while (true) {
			if (forward) {
				idx--;
			} else {
				idx++;
			}

			if ((idx < 0) || (idx > sections.size() - 1)) {
				break;
			}
			neighbor = sections.get(idx);
			if (neighbor.getOffset() > 0) {
				neighbor = sections.get(idx);
				break;
			}
			neighbor = null;
		}
		return neighbor;
	}

	public RowLayoutBase findSection(int offset) {
		if (sections == null) {
			return null;
		}

		int size = sections.size();
		if (size == 0)
			return null;
		int upper = size - 1;
		int lower = 0;
		/* binary search loop */
		while (lower <= upper) {
			int mid = (upper + lower) / 2;
			RowLayoutBase s = sections.get(mid);
			if (s.getItemWidth() > offset) {
				upper = mid - 1;
			} else if (s.getItemHeight() < offset) {
				lower = mid + 1;
			} else if ((s.getItemWidth() <= offset)
					&& (s.getItemHeight() >= offset)) {
				return s;
			}
		}
		return null;

	}

	public int getStartEdge() {
		int idx = host.getFirstVisibleIndex( );
		
		// Looks up forward, so the section is anchored to the non-empty section before it; if no
		// section holds the first visible index, the start edge is 0.
		RowLayoutBase section = getSectionAt(idx, true);
		if (section == null) {
			return 0;
		}
		return section.getSizeAfter(idx);

	}

	public int getEndEdge() {
		int idx = host.getLastVisibleIndex();

		RowLayoutBase section = getSectionAt(idx, false);
		if (section != null) {
			return section.getSizeBefore(idx);
		}

		return 0;

	}

	/**
	 * Fills from the section holding the first visible index; returns false when no section holds
	 * it, and otherwise the section's own result.
	 */
	protected boolean scrollHead(int delta, boolean incremental) {
		int idx = host.getFirstVisibleIndex();
		RowLayoutBase section = getSectionAt(idx, true);
		if (section == null) {
			return false;
		}

		return section.fillForward(idx, delta, incremental);

	}

	protected boolean scrollTail(int delta, boolean incremental) {
		int idx = host.getLastVisibleIndex();
		RowLayoutBase section = getSectionAt(idx, false);
		if (section != null) {
			return section.fillBackward(idx, delta, incremental);
		}
		return false;

	}

	public static interface LayoutHost {
		public int getPaddingStart();

		public int getPaddingEnd();

		public int getFirstVisibleIndex();

		public int getLastVisibleIndex();

		public int obtainView(int index, boolean incremental, Object[] props);

		public void layoutItem(Object item, int rowIndex, int itemIndex,
				int offset, boolean reverseLayout);

		public int getViewStart(View v);

		public int getViewEnd(View v);

		public int getViewSize(View v);

		public int getViewMargin(View v);

		public int getSpanCount();

		public int getSpacing();

		public View getViewAt(int index);

		public int getItemCount();

		public int getRowCount();

		public int getRowStart(int rowIndex);

		public int getRowEnd(int rowIndex);

		public int getGapBefore(int rowIndex);

		public int getGapAfter(int rowIndex);

		public int getSizeOf(int rowIndex);

		// Called by the row layouts (RowLayoutBase, GridLayout2, SingleRowLayout).
		public int getFirstAttachedPosition();

		public int getLastAttachedPosition();

		public int getCount();

		public void layoutChild(Object view, int index, int left, int top, boolean append);

		public View getViewByPosition(int position);

		public int getViewTop(View v);

		public int getViewBottom(View v);

		public int getViewTopMargin(View v);

		public int getViewBottomMargin(View v);

		public int getHostPaddingLeft();

		public int getHostPaddingRight();

		public int getHostWidth();

		public int getItemLeft(int position);

		public int getItemTop(int position);

		public int getItemMeasuredWidth(int position);

		public int getItemLeftMargin(int position);

		public int getItemTopMargin(int position);
	}
}
