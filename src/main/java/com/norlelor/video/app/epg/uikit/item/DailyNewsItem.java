/*
 * Live item that supplies the latest daily-info labels to its view and keeps them current through
 * a home-data observer. onStart registers the listener for DAILY_INFO, and each change
 * notification re-reads the labels from the shared cache. onDestroy unregisters the listener and
 * drops the labels. getDailyLabels therefore returns null before the first notification and after
 * destroy.
 */
package com.norlelor.video.app.epg.uikit.item;

import com.norlelor.video.app.epg.home.data.HomeDataObservable;
import com.norlelor.video.app.epg.home.data.cache.DailyInfoCache;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataType;
import com.norlelor.video.app.epg.home.data.observer.DataChangeListener;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;
import com.norlelor.video.lib.share.uikit2.contract.DailyNewsContract;
import com.norlelor.video.lib.share.uikit2.item.LiveItem;

import java.util.List;

public class DailyNewsItem extends LiveItem implements DailyNewsContract.Presenter {
    // 最新资讯数据 ++
    private volatile List<DailyLabelModel> dailyLabels;
    DataChangeListener homeDataObserver = new DataChangeListener() {
        @Override
        public void onDataChanged(WidgetChangeStatus type, HomeModel model) {
            // Ignores the type and model it is passed and re-reads the whole list from the cache
            // singleton. The field is volatile, so other threads see the new list reference.
            dailyLabels = DailyInfoCache.getInstance().getDailyLabels();
            LogUtils.i("DailyNewsItemV2", "IHomeDataObserver--update, data.size = ", ListUtils.getCount(dailyLabels));
        }
    };
    // 最新资讯数据 --

    @Override
    public List<DailyLabelModel> getDailyLabels() {
        return dailyLabels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // remove first so the observer is never registered twice
        HomeDataObservable.unregisterObserver(HomeDataType.DAILY_INFO, homeDataObserver);
        HomeDataObservable.registerObserver(HomeDataType.DAILY_INFO, homeDataObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeDataObservable.unregisterObserver(HomeDataType.DAILY_INFO, homeDataObserver);
        dailyLabels = null;
    }
}
