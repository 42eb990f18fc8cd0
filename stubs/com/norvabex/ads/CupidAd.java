// Stand-in for the ad SDK's com.norvabex.ads.CupidAd: one ad as the SDK hands it to the app.
package com.norvabex.ads;

public class CupidAd {
    private final int adId;
    private final int type;
    private final int duration;
    private final String creativeUrl;
    private final String imageUrl;
    private final String clickThroughUrl;
    private int width;
    private int height;
    private double xScale;
    private double yScale;
    private double maxWidthScale;
    private double maxHeightScale;

    public CupidAd(int adId, int type, int duration, String creativeUrl, String imageUrl, String clickThroughUrl) {
        this.adId = adId;
        this.type = type;
        this.duration = duration;
        this.creativeUrl = creativeUrl;
        this.imageUrl = imageUrl;
        this.clickThroughUrl = clickThroughUrl;
    }

    /**
     * Where an ad over the video shows: its picture's size in pixels, its place and the largest
     * part of the screen it may take, as parts of the screen.
     */
    public CupidAd setFrame(int width, int height, double xScale, double yScale, double maxWidthScale, double maxHeightScale) {
        this.width = width;
        this.height = height;
        this.xScale = xScale;
        this.yScale = yScale;
        this.maxWidthScale = maxWidthScale;
        this.maxHeightScale = maxHeightScale;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getXScale() {
        return xScale;
    }

    public double getYScale() {
        return yScale;
    }

    public double getMaxWidthScale() {
        return maxWidthScale;
    }

    public double getMaxHeightScale() {
        return maxHeightScale;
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
