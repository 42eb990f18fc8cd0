/*
 * A plain holder of strings with no logic; every field is null until filled.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

/**
 * The data of a banner ad item: its kind ("tv_banner", "mobile_focus"), where a click goes, and
 * the album or carousel it plays.
 */
public class BannerAd {
    public String type;
    public String clickThroughInfo;
    public String albumId;
    public String tvId;
    public String plId;
    public String carouselId;
    public String carouselName;
    public String carouselNo;
}
