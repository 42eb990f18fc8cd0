// Stand-in for the ad SDK's com.norvabex.ads.CupidAd: one ad as the SDK hands it to the app.
package com.norvabex.ads;

public class CupidAd {
    private final int adId;
    private final String creativeUrl;
    private final String clickThroughUrl;

    public CupidAd(int adId, String creativeUrl, String clickThroughUrl) {
        this.adId = adId;
        this.creativeUrl = creativeUrl;
        this.clickThroughUrl = clickThroughUrl;
    }

    public int getAdId() {
        return adId;
    }

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    @Override
    public String toString() {
        return "CupidAd{" + adId + ", " + creativeUrl + "}";
    }
}
