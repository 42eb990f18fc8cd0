/*
 * Collects, for each view holder, the item info seen before and after a change, then reports each
 * holder once as changed, removed or appeared. recordPrevious and recordNext may be called in
 * either order. dispatchChanges classifies each holder by which of the two was recorded, then
 * empties the map for the next round.
 */
package com.norlelor.video.albumlist.widget;

import com.norlelor.video.albumlist.widget.BlocksView.ItemInfo;
import com.norlelor.video.albumlist.widget.BlocksView.ViewHolder;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class ChangeTracker {
	static class ChangeInfo {
		ItemInfo oldInfo, newInfo;
		int flags;
	}

	interface ChangeListener {
		void onAppeared(ViewHolder vh, ItemInfo oldPos, ItemInfo newPos);
		void onRemoved(ViewHolder vh, ItemInfo oldPos, ItemInfo newPos);
		void onChanged(ViewHolder vh, ItemInfo oldPos, ItemInfo newPos);
	}

	/**
	 * Flag bit 4 marks a recorded old info and bit 8 a new one; recording twice for the same
	 * holder overwrites the info but keeps the bit.
	 */
	final HashMap<ViewHolder, ChangeInfo> changes = new HashMap<ViewHolder, ChangeInfo>();

	void recordPrevious(ViewHolder vh, ItemInfo cell) {
		ChangeInfo info = changes.get(vh);
		if (info == null) {
			info = new ChangeInfo();
			changes.put(vh, info);
		}
		info.oldInfo = cell;
		// previous info recorded
		info.flags |= 4;
	}

	void recordNext(ViewHolder vh, ItemInfo cell) {

		ChangeInfo info = changes.get(vh);
		if (info == null) {
			info = new ChangeInfo();
			changes.put(vh, info);
		}

		info.newInfo = cell;
		// next info recorded
		info.flags |= 8;
	}

	public void dispatchChanges(ChangeListener l) {
		final Set<Entry<ViewHolder, ChangeInfo>> entries = changes.entrySet();
		for (Entry<ViewHolder, ChangeInfo> entry : entries) {
			ViewHolder vh = entry.getKey();
			ChangeInfo info = entry.getValue();
			// 0xc means both bits are set. A holder seen before and after is changed; one seen
			// only before is removed, with the new info passed as null; one seen only after has
			// appeared.
			if ((info.flags & 0xc) == 0xc) {
				l.onChanged(vh, info.oldInfo, info.newInfo);
			} else if ((info.flags & 4) != 0) {
				l.onRemoved(vh, info.oldInfo, null);
			} else if ((info.flags & 8) != 0) {
				l.onAppeared(vh, info.oldInfo, info.newInfo);
			}
		}
		changes.clear();
	}
}
