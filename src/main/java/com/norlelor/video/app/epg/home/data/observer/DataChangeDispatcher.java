/*
 * Process-wide singleton that keeps change listeners grouped by home data type and fans out status
 * updates to them. A caller registers with addListener, which also replays the current state at
 * once when the matching cache already holds data. Later, dispatch delivers each status and model
 * to every listener of that type. removeListener and clearListeners undo registrations. Each
 * type's list is a CopyOnWriteArrayList, so a listener that adds or removes listeners while
 * dispatch is iterating does not disturb the running loop, which works on a snapshot.
 */
package com.norlelor.video.app.epg.home.data.observer;

import com.norlelor.video.app.epg.home.data.cache.AppsProvider;
import com.norlelor.video.app.epg.home.data.cache.CarouselChannelCache;
import com.norlelor.video.app.epg.home.data.cache.ChannelCache;
import com.norlelor.video.app.epg.home.data.cache.DailyInfoCache;
import com.norlelor.video.app.epg.home.data.cache.HomeMenuProvider;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataType;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.devicecheck.DeviceCheckManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;
import com.norlelor.video.lib.share.utils.NullCheckUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataChangeDispatcher {
    private static final DataChangeDispatcher INSTANCE = new DataChangeDispatcher();
    /**
     * Keys are HomeDataType ordinals boxed as Integer; addListener and removeListener take the raw
     * int, so callers must pass ordinal() for dispatch to find them.
     */
    private Hashtable<Integer, List<DataChangeListener>> listenersByType = new Hashtable<>();

    private DataChangeDispatcher() {
    }

    public static DataChangeDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * A listener added twice to the same type is stored twice and is then called twice on each
     * dispatch.
     */
    public void addListener(int i, DataChangeListener dataChangeListener) {
        if (this.listenersByType.containsKey(Integer.valueOf(i))) {
            this.listenersByType.get(Integer.valueOf(i)).add(dataChangeListener);
        } else {
            CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
            copyOnWriteArrayList.add(dataChangeListener);
            this.listenersByType.put(Integer.valueOf(i), copyOnWriteArrayList);
        }
        // The replay runs after registration, so a listener already sees data that was cached
        // before it subscribed.
        dispatchCurrentData(i, dataChangeListener);
    }

    // Notifies a newly added listener at once when data of its type is already available.
    private void dispatchCurrentData(int i, DataChangeListener dataChangeListener) {
        // Replays always pass a null model, so listeners must handle null and read from the cache
        // themselves. For every type except DEVICE_REGISTER, an empty cache means no call at all;
        // DEVICE_REGISTER always gets one call, NoData when unauthorized.
        if (i == HomeDataType.DAILY_INFO.ordinal() && DailyInfoCache.getInstance().hasData()) {
            dataChangeListener.onDataChanged(WidgetChangeStatus.DataChange, null);
        } else if (i == HomeDataType.APP_OPERATOR.ordinal() && !NullCheckUtils.isEmpty(AppsProvider.getInstance().getApps())) {
            dataChangeListener.onDataChanged(WidgetChangeStatus.DataChange, null);
        } else if (i == HomeDataType.APP_STORE.ordinal() && !StringUtils.isEmpty(AppsProvider.getInstance().getCacheDir())) {
            dataChangeListener.onDataChanged(WidgetChangeStatus.DataChange, null);
        } else if (i == HomeDataType.CHANNEL.ordinal() && !NullCheckUtils.isEmpty(ChannelCache.getInstance().getChannels())) {
            dataChangeListener.onDataChanged(WidgetChangeStatus.DataChange, null);
        } else if (i == HomeDataType.CAROUSEL_CHANNEL.ordinal() && !NullCheckUtils.isEmpty(CarouselChannelCache.getInstance().getChannels())) {
            dataChangeListener.onDataChanged(WidgetChangeStatus.DataChange, null);
        } else if (i == HomeDataType.DEVICE_REGISTER.ordinal()) {
            if (DeviceCheckManager.getInstance().isAuthorized()) {
                dataChangeListener.onDataChanged(WidgetChangeStatus.DataChange, null);
            } else {
                dataChangeListener.onDataChanged(WidgetChangeStatus.NoData, null);
            }
        } else if (i == HomeDataType.HOME_MENU.ordinal() && !NullCheckUtils.isEmpty(HomeMenuProvider.getInstance().getMenus())) {
            dataChangeListener.onDataChanged(WidgetChangeStatus.DataChange, null);
        }
    }

    /**
     * Removes one occurrence only; an unknown type or a listener that is not registered leaves the
     * map unchanged.
     */
    public void removeListener(int i, DataChangeListener dataChangeListener) {
        if (this.listenersByType.containsKey(Integer.valueOf(i)) && this.listenersByType.get(Integer.valueOf(i)).contains(dataChangeListener)) {
            this.listenersByType.get(Integer.valueOf(i)).remove(dataChangeListener);
        }
    }

    public void dispatch(HomeDataType homeDataType, WidgetChangeStatus widgetChangeStatus, HomeModel homeModel) {
        List<DataChangeListener> list2 = null;
        // list2 stays null for a type with no entry, so nothing is delivered and no entry is
        // created.
        if (this.listenersByType.containsKey(Integer.valueOf(homeDataType.ordinal()))) {
            list2 = this.listenersByType.get(Integer.valueOf(homeDataType.ordinal()));
        }
        if (!NullCheckUtils.isEmpty(list2)) {
            for (DataChangeListener dataChangeListener : list2) {
                // Null entries in the list are skipped instead of being called.
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(widgetChangeStatus, homeModel);
                }
            }
        }
    }

    public void clearListeners() {
        // Drops every type's list; later dispatches reach no one until listeners are added again.
        this.listenersByType.clear();
    }
}
