/*
 * Builds the GridLayout2 for a PagedList and pages it through a single group sized to one page.
 * The group's counter reads the list's current size each time it is queried.
 */
package com.norlelor.video.app.epg.ui.search.grid;

import com.norlelor.video.albumlist.layout.GridLayout2;
import com.norlelor.video.albumlist.layout.GridLayout2.GroupConfig;
import com.norlelor.video.albumlist.layout.GridLayout2.ItemCounter;

/**
 * 分页的方格数据。
 * 1. 通过GridLayout的分组机制实现分页
 * 2. 数据发生变化时，会通知grid改变
 */
public class PagedGridList<T> extends PagedList<T, GridLayout2> {
    private final GroupConfig pageHelper = new GroupConfig();
    private final ItemCounter countListener = new ItemCounter() {
        @Override
        public int getCount() {
            return PagedGridList.this.getCount();
        }
    };

    public PagedGridList(int columns, int pageSize) {
        // The super constructor has already called createAdapter by this point, before pageHelper
        // and countListener were initialized, so createAdapter overrides must not use them.
        super(columns, pageSize);
        pageHelper.addGroup(getPageSize(), countListener);
        getAdapter().setGroupConfig(pageHelper);
    }

    @Override
    protected GridLayout2 createAdapter() {
        return createDefaultAdapter();
    }

    protected GridLayout2 createDefaultAdapter() {
        return new GridLayout2();
    }
}
