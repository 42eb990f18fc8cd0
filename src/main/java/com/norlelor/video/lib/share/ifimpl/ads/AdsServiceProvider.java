/*
 * Returns a new AdsServiceImpl on every call; nothing is cached.
 */
package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdsService;

public class AdsServiceProvider {
    public static IAdsService getAdsService() {
        return new AdsServiceImpl();
    }
}
