/*
 * Carries a tab request outcome from TabModeRequestTask to the presenter: a status code and, for
 * the cache and network success codes, the found TabModel; the failed and no-such-data events
 * carry null. The presenter handles codes 0 and 1 as success and 2 and 3 as failure.
 */
package com.norlelor.video.app.epg.home.childmode;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

public class TabModelEvent {

    public static final int REQUEST_SUCCEED_FROM_INTERNET = 1;
    public static final int REQUEST_FAILED_FROM_INTERNET = 3;
    public static final int REQUEST_SUCCEED_FROM_CACHE = 0;
    public static final int REQUEST_NO_SUCH_DATA = 2;

    private TabModel tabModel;
    private int status;

    public TabModelEvent(TabModel tabModel, int status) {
        this.tabModel = tabModel;
        this.status = status;
    }

    public TabModel getTabModel() {
        return tabModel;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "TabModelEvent{" +
                "tabModel=" + tabModel +
                ", status=" + status +
                '}';
    }
}
