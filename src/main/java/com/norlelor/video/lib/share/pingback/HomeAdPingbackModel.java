/*
 * Mutable bean of ad-click source fields, grouped by destination. The H5 group has an entry type,
 * from and tab source; the play-list group has from and tab source. The video group has from, tab
 * source and buy source, and the carousel group has from and tab source. Every field is set and
 * read on its own, with no checks or links between groups. Strings default to null and the entry
 * type to 0.
 */
package com.norlelor.video.lib.share.pingback;

/**
 * Where an ad click came from, per the page it opens: H5, play list, video or carousel.
 */
public class HomeAdPingbackModel {
    private int h5EnterType;
    private String h5From;
    private String h5TabSrc;
    private String plFrom;
    private String plTabSrc;
    private String videoFrom;
    private String videoTabSource;
    /**
     * Only the video group carries a buy source.
     */
    private String videoBuySource;
    private String carouselFrom;
    private String carouselTabSource;

    public int getH5EnterType() { return h5EnterType; }
    public void setH5EnterType(int h5EnterType) { this.h5EnterType = h5EnterType; }
    public String getH5From() { return h5From; }
    public void setH5From(String h5From) { this.h5From = h5From; }
    public String getH5TabSrc() { return h5TabSrc; }
    public void setH5TabSrc(String h5TabSrc) { this.h5TabSrc = h5TabSrc; }
    public String getPlFrom() { return plFrom; }
    public void setPlFrom(String plFrom) { this.plFrom = plFrom; }
    public String getPlTabSrc() { return plTabSrc; }
    public void setPlTabSrc(String plTabSrc) { this.plTabSrc = plTabSrc; }
    public String getVideoFrom() { return videoFrom; }
    public void setVideoFrom(String videoFrom) { this.videoFrom = videoFrom; }
    public String getVideoTabSource() { return videoTabSource; }
    public void setVideoTabSource(String videoTabSource) { this.videoTabSource = videoTabSource; }
    public String getVideoBuySource() { return videoBuySource; }
    public void setVideoBuySource(String videoBuySource) { this.videoBuySource = videoBuySource; }
    public String getCarouselFrom() { return carouselFrom; }
    public void setCarouselFrom(String carouselFrom) { this.carouselFrom = carouselFrom; }
    public String getCarouselTabSource() { return carouselTabSource; }
    public void setCarouselTabSource(String carouselTabSource) { this.carouselTabSource = carouselTabSource; }
}
