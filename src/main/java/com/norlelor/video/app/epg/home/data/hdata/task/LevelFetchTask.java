/*
 * Runs the tab info call inside invoke and turns the first tab group's type-0 entries into
 * TabModels, which TabModelRepository then reorders. A non-empty result is stored in the
 * repository before a sticky TabEvent marked DataChange is posted. An empty result or an exception
 * falls back to postStored, which re-posts whatever the repository already holds. Because the
 * events are sticky, EventBus keeps the latest one and hands it to subscribers that register
 * later.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TabInfoResult;
import com.norlelor.tvapi.tv3.result.model.TCont;
import com.norlelor.tvapi.tv3.result.model.TabData;
import com.norlelor.video.app.epg.home.data.cache.TabModelRepository;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the home screen's tabs from the tab info API, puts them in the tab manager's order, stores them in TabModelRepository and posts
 * them as a sticky TabEvent. A failed call posts the stored tabs, or NoData when there are none.
 */
public class LevelFetchTask extends BaseTask {
    private static final String TAG = "home/LevelFetchTask";
    /**
     * Only logged; the fetch never uses it, and the no-argument constructor sets it to 0.
     */
    private final int from;

    public LevelFetchTask() {
        this(0);
    }

    public LevelFetchTask(int from) {
        this.from = from;
    }

    @Override
    public void invoke() {
        LogUtils.d(TAG, "fetch tab info, from=" + from);
        // Both callback paths end in a sticky TabEvent, so subscribers get a tab list whether the
        // call succeeds or fails.
        ITVApi.tabInfoApi().callSync(new IApiCallback<TabInfoResult>() {
            @Override
            public void onSuccess(TabInfoResult result) {
                // parse never returns null, so inSortedOrder always gets a list; it is empty when
                // the answer has no type-0 tabs.
                List<TabModel> models = TabModelRepository.getInstance().inSortedOrder(parse(result));
                // An answer with no usable tabs is handled like a failure, so the stored tabs are
                // not overwritten with an empty list.
                if (models.isEmpty()) {
                    postStored();
                    return;
                }
                // Stored before posting, so a subscriber that reads TabModelRepository when the
                // event arrives sees the same list.
                TabModelRepository.getInstance().setTabModels(models);
                EventBus.getDefault().postSticky(new TabEvent(models, WidgetChangeStatus.DataChange));
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "fetch tab info failed: " + e);
                postStored();
            }
        });
    }

    private void postStored() {
        List<TabModel> stored = TabModelRepository.getInstance().getTabModels();
        // NoData is chosen only when the repository holds no tabs, as after a failed first fetch;
        // otherwise the old tabs are re-posted as DataChange.
        EventBus.getDefault().postSticky(new TabEvent(stored, stored.isEmpty() ? WidgetChangeStatus.NoData : WidgetChangeStatus.DataChange));
    }

    /** The channel tabs (type 0) of the first tab group, in order. */
    static List<TabModel> parse(TabInfoResult result) {
        List<TabModel> models = new ArrayList<>();
        // A null or empty answer yields an empty list, not null, which the isEmpty check in
        // onSuccess depends on.
        if (result == null || result.data == null || result.data.isEmpty()) {
            return models;
        }
        // Only the first group is read; any further groups in data are ignored.
        TabData data = result.data.get(0);
        if (data == null || data.tconts == null) {
            return models;
        }
        for (TCont cont : data.tconts) {
            // Null entries and entries of any type other than 0 are skipped; types 0, 1, 0 give
            // two models, kept in answer order.
            if (cont == null || cont.type != 0) {
                continue;
            }
            TabModel model = new TabModel();
            model.setTitle(cont.name);
            model.setChannelId(cont.chnId);
            model.setId(cont.id);
            model.setIsVipTab(cont.isVipTab);
            model.setIsLookTab(cont.isLookTab);
            // These two flags arrive as ints, and only the value 1 maps to true, so 0, 2 or -1 all
            // become false.
            model.setIsSupportSort(cont.isSupportSort == 1);
            model.setResourceGroupId(cont.value);
            model.setIsFocusTab(cont.isFocusTab == 1);
            models.add(model);
        }
        return models;
    }
}
