/*
 * Static front to DataChangeDispatcher: it adds or removes a listener under a HomeDataType's key.
 */
package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.app.epg.home.data.observer.DataChangeDispatcher;
import com.norlelor.video.app.epg.home.data.observer.DataChangeListener;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataType;

/**
 * Lets views follow one kind of home data; a new observer is told at once when data is there.
 */
public class HomeDataObservable {

    public static void registerObserver(HomeDataType type, DataChangeListener listener) {
        // The key is type.ordinal(), for example DAILY_INFO is 2. A null type throws
        // NullPointerException.
        DataChangeDispatcher.getInstance().addListener(type.ordinal(), listener);
    }

    public static void unregisterObserver(HomeDataType type, DataChangeListener listener) {
        DataChangeDispatcher.getInstance().removeListener(type.ordinal(), listener);
    }
}
