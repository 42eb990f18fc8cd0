/*
 * Callback for home data changes; the model is null when the dispatcher replays cached state on
 * registration.
 */
package com.norlelor.video.app.epg.home.data.observer;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

public interface DataChangeListener {
    void onDataChanged(WidgetChangeStatus widgetChangeStatus, HomeModel homeModel);
}
