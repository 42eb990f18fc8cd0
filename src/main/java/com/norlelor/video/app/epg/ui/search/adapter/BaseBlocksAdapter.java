/*
 * Flattens several paged sections into one continuous position space for a BlocksView. Sections
 * live in a SparseArray keyed by an integer that also serves as the view type. Every lookup walks
 * the sections in ascending key order, subtracting each section's item count until the position
 * falls inside one. setData and clearData never add or remove sections; they only swap the items
 * inside sections already in the array and then notify the view. Row queries combine this walk
 * with each section's paging, so row numbers run on across sections.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.grid.PagedList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBlocksAdapter<T> extends BlocksView.Adapter<BlocksView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * SparseArray keeps its keys sorted, which fixes the order in which sections appear.
     */
    protected final SparseArray<PagedList<T, ? extends RowLayoutBase>> sections;
    protected String tag = "BaseBlocksAdapter";

    public static class ViewHolder extends com.norlelor.video.albumlist.widget.BlocksView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    protected abstract void bindSections(SparseArray<PagedList<T, ? extends RowLayoutBase>> sparseArray);

    public BaseBlocksAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.sections = new SparseArray();
    }

    /**
     * Identity mapping by default.
     */
    public int toPosition(int i) {
        return i;
    }

    /**
     * Replaces items and notifies a full change, the same as setData with z set to false.
     */
    public void addData(SparseArray<List<T>> sparseArray) {
        setData(sparseArray, false);
    }

    /**
     * z selects notifyDataSetAdd over notifyDataSetChanged. A null or empty array clears every
     * section instead.
     */
    public void setData(SparseArray<List<T>> sparseArray, boolean z) {
        if (sparseArray == null || sparseArray.size() == 0) {
            clearData();
            return;
        }
        // Only keys that already have a section are updated. Unknown keys are ignored, and
        // sections missing from the input keep their previous items.
        for (int i = 0; i < sparseArray.size(); i++) {
            int keyAt = sparseArray.keyAt(i);
            PagedList pagedList = (PagedList) this.sections.get(keyAt);
            if (pagedList != null) {
                pagedList.setItems((List) sparseArray.get(keyAt));
            }
        }
        if (z) {
            notifyDataSetAdd();
        } else {
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        for (int i = 0; i < this.sections.size(); i++) {
            int keyAt = this.sections.keyAt(i);
            PagedList pagedList = (PagedList) this.sections.get(keyAt);
            if (pagedList != null) {
                // Sections stay registered with null items, so later setData calls can refill
                // them.
                pagedList.setItems(null);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countItems();
    }

    @Override
    public int getItemViewType(int i) {
        // The view type is the key of the section holding the position, or -1 past the end.
        return getSectionKeyAt(i);
    }

    public int countItems() {
        int total = 0;
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            PagedList pagedList = (PagedList) this.sections.get(this.sections.keyAt(sectionIndex));
            if (pagedList != null) {
                total += pagedList.getCount();
            }
        }
        return total;
    }

    /**
     * Example: sections keyed 3 (4 items) and 7 (2 items). Position 5 is not below 4, so it
     * becomes 1, which is below 2, and key 7 is returned. Null sections count as empty.
     */
    public int getSectionKeyAt(int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            int keyAt = this.sections.keyAt(sectionIndex);
            PagedList pagedList = (PagedList) this.sections.get(keyAt);
            int count = pagedList == null ? 0 : pagedList.getCount();
            if (position < count) {
                return keyAt;
            }
            position -= count;
        }
        return -1;
    }

    public T itemAt(int position) {
        // Same walk as getSectionKeyAt, but it yields the item at the section-local index;
        // negative or out-of-range positions give null.
        for (int sectionIndex = 0; sectionIndex < this.sections.size() && position >= 0; sectionIndex++) {
            PagedList pagedList = (PagedList) this.sections.get(this.sections.keyAt(sectionIndex));
            int count = pagedList == null ? 0 : pagedList.getCount();
            if (position < count) {
                return (T) pagedList.getItem(position);
            }
            position -= count;
        }
        return null;
    }

    /**
     * Empty and null sections contribute no layout, so the list can be shorter than the section
     * count.
     */
    public List<RowLayoutBase> getBlockLists() {
        List arrayList = new ArrayList();
        for (int i = 0; i < this.sections.size(); i++) {
            PagedList pagedList = (PagedList) this.sections.get(this.sections.keyAt(i));
            if (!(pagedList == null || pagedList.getCount() <= 0)) {
                arrayList.add(pagedList.getAdapter());
            }
        }
        return arrayList;
    }

    public PagedList<T, ? extends RowLayoutBase> getSection(int i) {
        return (PagedList) this.sections.get(i);
    }

    /**
     * rowOffset adds up the page counts of earlier sections. Example: the first section has 10
     * items in 2 pages. Position 12 becomes local index 2 in the second section, and that index's
     * page is added to offset 2. Returns -1 when out of range.
     */
    public int getRowOfItem(int position) {
        int rowOffset = 0;
        for (int sectionIndex = 0; sectionIndex < this.sections.size() && position >= 0; sectionIndex++) {
            PagedList pagedList = (PagedList) this.sections.get(this.sections.keyAt(sectionIndex));
            if (pagedList != null) {
                int count = pagedList.getCount();
                if (position < count) {
                    return pagedList.getPageIndex(position) + rowOffset;
                }
                rowOffset += pagedList.getPageCount();
                position -= count;
            }
        }
        return -1;
    }

    /**
     * The column is the position within its page and ignores earlier sections.
     */
    public int getColumnOfItem(int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size() && position >= 0; sectionIndex++) {
            PagedList pagedList = (PagedList) this.sections.get(this.sections.keyAt(sectionIndex));
            if (pagedList != null) {
                int count = pagedList.getCount();
                if (position < count) {
                    return pagedList.getPositionInPage(position);
                }
                position -= count;
            }
        }
        return -1;
    }

    public int getRowCount() {
        int total = 0;
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            PagedList pagedList = (PagedList) this.sections.get(this.sections.keyAt(sectionIndex));
            if (pagedList != null) {
                total += pagedList.getPageCount();
            }
        }
        return total;
    }

    /**
     * The scan is bounded by getCount, so extra trailing slots a subclass adds are checked too;
     * returns -1 when nothing is focusable.
     */
    public int getFirstFocusablePosition() {
        for (int i = 0; i < getCount(); i++) {
            if (isFocusable(i)) {
                return i;
            }
        }
        return -1;
    }
}
