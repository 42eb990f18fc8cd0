/*
 * Immutable record of a channel's id, name and number, all strings set once in the constructor and
 * read back through getters.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel;

/**
 * A carousel channel the user watched.
 */
public class CarouselHistoryInfo {
    private final String carouselChannelId;
    private final String carouselChannelName;
    /**
     * The channel number is a String, so leading zeros and non-digits stay as given.
     */
    private final String carouselChannelNo;

    /**
     * No argument is checked, so nulls are stored as given.
     */
    public CarouselHistoryInfo(String carouselChannelId, String carouselChannelName, String carouselChannelNo) {
        this.carouselChannelId = carouselChannelId;
        this.carouselChannelName = carouselChannelName;
        this.carouselChannelNo = carouselChannelNo;
    }

    public String getCarouselChannelId() {
        return carouselChannelId;
    }

    public String getCarouselChannelName() {
        return carouselChannelName;
    }

    public String getCarouselChannelNo() {
        return carouselChannelNo;
    }
}
