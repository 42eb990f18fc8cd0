/*
 * Pools detached view holders for the owning BlocksView in two maps, keyed first by view type and
 * then by position. Scrap holders can be rebound to another position; cached holders are returned
 * only for their exact position. The take methods remove what they return, so a holder leaves the
 * pool when it is reused. The clear and recycle methods also detach pooled views from BlocksView
 * through removeDetachedChild. The take, clear and recycle methods lock this object while they
 * work.
 */
package com.norlelor.video.albumlist.widget;

import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView.ViewHolder;

public class ViewRecycler {

	private SparseArray<SparseArray<ViewHolder>> scrapViews;

	private volatile SparseArray<SparseArray<ViewHolder>> cachedViews;

	private BlocksView blocksView;

	public ViewRecycler(BlocksView box) {

		this.scrapViews = new SparseArray<SparseArray<ViewHolder>>();
		this.cachedViews = new SparseArray<SparseArray<ViewHolder>>();
		this.blocksView = box;
	}

	private SparseArray<SparseArray<ViewHolder>> getCachedViews() {

		return this.cachedViews;
	}

	void clearCachedViews() {
		SparseArray<SparseArray<ViewHolder>> views = this.getCachedViews();

		synchronized (this) {
			for (int i = 0; i < views.size(); i++) {
				SparseArray<ViewHolder> holders = views.valueAt(i);
				if ((holders != null) && (holders.size() > 0)) {
					// Walks each inner array from the end so removeAt does not shift entries still
					// to be visited; each pooled view is detached from BlocksView before its
					// holder is dropped.
					for (int j = holders.size() - 1; j >= 0; j--) {
						ViewHolder holder = holders.valueAt(j);
						if (holder != null) {
							blocksView.removeDetachedChild(holder.itemView, false);
							holders.removeAt(j);
						}
					}
				}
			}

			views.clear();
		}
	}

	/**
	 * Creates the per-type array on first request, so callers always get a non-null array to add
	 * scrap holders to.
	 */
	public SparseArray<ViewHolder> getScrapArray(int viewType) {
		synchronized (this) {
			SparseArray<ViewHolder> holders = this.scrapViews.get(viewType);
			if (holders == null) {
				holders = new SparseArray<BlocksView.ViewHolder>();
				this.scrapViews.put(viewType, holders);

			}
			return holders;
		}

	}

	private boolean matchesPosition(ViewHolder holder, int position) {

		// True for an unbound holder, which can take any position, or for one already laid out at
		// exactly this position.
		return ((!holder.isBound()) || ((holder.isBound()) && (holder
				.getLayoutPosition() == position)));

	}

	private boolean isFocusStable(ViewHolder holder) {
		// Rejects a holder only when its view is focused, it shares the view type of the focus
		// position, and the focus position lies outside the attached range.
		return (!holder.itemView.isFocused())
				|| (holder.getItemViewType() != blocksView.getAdapter()
						.getItemViewType(blocksView.getFocusPosition()))
				|| ((blocksView.getFocusPosition() >= blocksView
						.getFirstAttachedPosition()) && (blocksView
						.getFocusPosition() <= blocksView
						.getLastAttachedPosition()));
	}

	/**
	 * 如果position处的item获取到了焦点， 就会重用该位置处的view
	 */
	public ViewHolder takeFocusedView(int viewType, int position) {
		synchronized (this) {

			// Only the holder of the currently focused view, at the focus position, qualifies. It
			// is also dropped from its type's scrap array, keyed by its layout position, so it
			// cannot be taken twice.
			if ((position == blocksView.getFocusPosition())
					&& (blocksView.hasFocus())) {
				View focusedView = blocksView.getFocusView();
				if (focusedView != null) {
					ViewHolder holder = blocksView.getViewHolder(focusedView);
					if ((holder.getItemViewType() == viewType)
							&& (this.matchesPosition(holder, position))
							&& (!holder.isRemoved()) && (!holder.isInvalid())) {

						SparseArray<ViewHolder> holders = this.scrapViews
								.get(viewType);
						holders.remove(holder.getLayoutPosition());
						return holder;
					}
				}
			}

			return null;
		}
	}

	/**
	 * 如果找到了相应位置对应的view, 则返回，否则返回null
	 */
	public ViewHolder takeCachedView(int position, int viewType) {

		synchronized (this) {
			SparseArray<ViewHolder> holders = this.cachedViews.get(viewType);
			if ((holders != null) && (holders.size() > 0)) {

				// Exact position match only; a cached holder is never rebound to a different
				// position here.
				int correctMatch = holders.indexOfKey(position);
				if (correctMatch >= 0) {
					ViewHolder holder = holders.valueAt(correctMatch);
					holders.removeAt(correctMatch);
					return holder;
				}

			}

			return null;
		}
	}

	public ViewHolder takeScrapView(int position, int viewType) {
		synchronized (this) {

			SparseArray<ViewHolder> holders = this.scrapViews.get(viewType);

			if ((holders != null) && (holders.size() > 0)) {
				int index = holders.indexOfKey(position);

				// 找到对应的位置，没找到的就从第一个开始找
				index = (index < 0) ? 0 : index;
				int i = 0;

				while (true) {
					if (i >= holders.size()) {
						break;
					}

					ViewHolder holder = holders.valueAt(index);
					if ((holder != null) && (!holder.isRemoved()) && (this.matchesPosition(holder, position)) && (this.isFocusStable(holder))) {
						holders.removeAt(index);
						return holder;
					}
					index++;
					if (index >= holders.size()) {
						index = 0;
					}
					i++;
				}

			}
		}

		return null;

	}

	public SparseArray<ViewHolder> getCachedArray(int viewType) {
		synchronized (this) {

			SparseArray<ViewHolder> holders = this.cachedViews.get(viewType);
			if (holders == null) {
				holders = new SparseArray<BlocksView.ViewHolder>();
				this.cachedViews.put(viewType, holders);
			}

			return holders;
		}
	}

	public void clearScrapViews() {
		synchronized (this) {
			for (int i = 0; i < this.scrapViews.size(); ++i) {
				this.scrapViews.valueAt(i).clear();
			}

			this.scrapViews.clear();
		}
	}

	public void recycleOutOfRange(int first, int last) {
		synchronized (this) {
			SparseArray<SparseArray<ViewHolder>> views = getCachedViews();

			for (int i = 0; i < views.size(); i++) {
				int type = views.keyAt(i);
				SparseArray<ViewHolder> holders = views.valueAt(i);

				for (int j = holders.size() - 1; j >= 0; j--) {
					int holderFirst = holders.keyAt(j);
					ViewHolder holder = holders.valueAt(j);

					// A cached holder is dropped when its key is past the adapter's count, its
					// type is -1 or no longer the adapter's type at that key, it lies outside
					// first..last, or its position is currently attached.
					if ((holder != null)
							&& ((holderFirst >= blocksView.getAdapter().getCount())
									|| (type == -1)
									|| (type != blocksView.getAdapter().getItemViewType(holderFirst))
									|| (holderFirst < first)
									|| (holderFirst > last)
									|| ((holderFirst >= blocksView.getFirstAttachedPosition())
											&& (holderFirst <= blocksView.getLastAttachedPosition())))) {
						blocksView.removeDetachedChild(holder.itemView, false);
						holders.removeAt(j);
					}
				}
			}
		}
	}

}
