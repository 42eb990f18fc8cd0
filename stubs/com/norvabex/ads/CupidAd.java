// Stand-in for the ad SDK's com.norvabex.ads.CupidAd: one ad as the SDK hands it to the app.
package com.norvabex.ads;

public class CupidAd {
    private final int adId;
    private final int type;
    private final int duration;
    private final String creativeUrl;
    private final String imageUrl;
    private final String clickThroughUrl;

    public CupidAd(int adId, int type, int duration, String creativeUrl, String imageUrl, String clickThroughUrl) {
        this.adId = adId;
        this.type = type;
        this.duration = duration;
        this.creativeUrl = creativeUrl;
        this.imageUrl = imageUrl;
        this.clickThroughUrl = clickThroughUrl;
    }

    public int getAdId() {
        return adId;
    }

    /** Where the ad shows: 1 front, 2 middle, 3 corner, 4 pause... */
    public int getType() {
        return type;
    }

    /** Seconds the ad plays. */
    public int getDuration() {
        return duration;
    }

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    @Override
    public String toString() {
        return "CupidAd{" + adId + ", type=" + type + ", " + duration + "s}";
    }
}
