/*
 * Holds a flat list of items with a column count and page size, and converts positions into
 * one-based page numbers and slots within a page. A subclass supplies the layout through
 * createAdapter. setItems replaces the items and passes the new size to that layout as its offset.
 */
package com.norlelor.video.app.epg.ui.search.grid;

import com.norlelor.video.albumlist.layout.RowLayoutBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的数据
 */
public abstract class PagedList<T, L extends RowLayoutBase> {
    /**
     * 总列数
     */
    protected final int columns;
    /**
     * 每页的数据
     */
    protected final int pageSize;
    /**
     * 所有的数据
     */
    protected final List<T> items;
    /**
     * 分页展示的Adapter
     */
    protected final L adapter;

    /**
     * @param columns  总列数
     * @param pageSize 每页的数据
     */
    public PagedList(int columns, int pageSize) {
        this.columns = columns;
        this.pageSize = pageSize;
        this.items = new ArrayList<T>();
        // createAdapter is called from this constructor, so a subclass override runs before that
        // subclass's own fields are set.
        this.adapter = createAdapter();
    }

    protected abstract L createAdapter();

    public int getColumns() {
        return columns;
    }

    /**
     * The type of the list's items: the adapters make each list with its section key as the first
     * value.
     */
    public int getType() {
        // Returns the same value as getColumns.
        return columns;
    }

    /**
     * 获取总数量
     */
    public int getCount() {
        return this.items.size();
    }

    protected void updateAdapterCount(L adapter) {
        adapter.setOffset(items.size());
    }

    /**
     * Returns the internal list itself; editing it directly skips updateAdapterCount, which only
     * setItems calls.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 获取每页数据的大小
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 获取分页展示的Adapter
     */
    public L getAdapter() {
        return adapter;
    }

    public T getItem(int position) {
        List<T> items = getItems();
        return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
    }

    /**
     * 设置数据
     */
    public void setItems(List<T> items) {
        // The given items are copied into the internal list, so later changes to the caller's list
        // do not reach it; null just empties it.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        updateAdapterCount(adapter);
    }

    /**
     * 获取总页数
     */
    public int getPageCount() {
        return divideCeil(getCount(), getPageSize());
    }

    /**
     * 获取position位置所在的页码
     */
    public int getPageIndex(int position) {
        // With pageSize 6, position 5 gives ceil(6/6) = 1 and position 6 gives ceil(7/6) = 2.
        // Positions outside 0..count-1 give -1.
        return (position >= 0 && position < getCount()) ? divideCeil(position + 1, getPageSize()) : -1;
    }

    /**
     * 获取position位置在该页内的相对位置
     */
    public int getPositionInPage(int position) {
        // With pageSize 6, position 6 gives 6 % 6 + 1 = 1, the first slot of page 2.
        return (position >= 0 && position < getCount()) ? (position % getPageSize() + 1) : -1;
    }

    private static int divideCeil(int num, int divisor) {
        // For 13 items and pageSize 6 this gives 2 + 1 = 3 pages, and 0 items give 0 pages. A
        // divisor of 0 throws ArithmeticException, so pageSize must not be 0.
        return num / divisor + (num % divisor == 0 ? 0 : 1);
    }
}
