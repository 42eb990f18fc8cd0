/*
 * Ad service operations: initAds gets the ads client, and reportAd posts a pingback map. processAd
 * passes the ad and its pingback model to the click handler from ServiceManager, and
 * processCupidAd attaches an ad to its model.
 */
package com.norlelor.video.lib.share.ifimpl.ads;

import android.content.Context;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdProcessing;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdsService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.CupidAdModel;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norvabex.ads.CupidAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles an ad the user acted on: the click is routed through the page router, reports go out as
 * pingbacks.
 */
class AdsServiceImpl extends AdProcessing.BaseAdProcessing implements IAdsService {
    private static final String TAG = "AdsServiceImpl";

    @Override
    public void initAds(Context context) {
        // Called only for its effect; the returned client is not kept here.
        AdsClientUtils.getAdsClient();
    }

    @Override
    public void reportAd(String params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", "ad");
        // A null params is sent as an empty ad value rather than dropped.
        map.put("ad", params == null ? "" : params);
        PingBack.getInstance().postPingBackToLongYuan(map);
    }

    @Override
    public void processAd(Context context, CupidAdModel cupidAdModel, HomeAdPingbackModel homeAdPingbackModel) {
        ServiceManager.getAdClickHandler().handleAdClick(context, cupidAdModel, homeAdPingbackModel);
    }

    @Override
    public void processCupidAd(CupidAd advertisement, CupidAdModel cupidAdModel) {
        LogUtils.d(TAG, "processCupidAd: ", advertisement, " -> ", cupidAdModel);
        // cupidAdModel must not be null.
        cupidAdModel.setCupidAd(advertisement);
    }
}
