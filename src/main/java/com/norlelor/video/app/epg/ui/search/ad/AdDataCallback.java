/*
 * Callback interface for search banner ads, with separate calls for loaded banner models, API
 * errors and pingback parameters.
 */
package com.norlelor.video.app.epg.ui.search.ad;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.BannerImageAdModel;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.List;

public interface AdDataCallback {
    void onBannerAdsLoaded(List<BannerImageAdModel> list);

    void onError(ApiException apiException);

    void onPingBackParams(PingBackParams pingBackParams);
}
