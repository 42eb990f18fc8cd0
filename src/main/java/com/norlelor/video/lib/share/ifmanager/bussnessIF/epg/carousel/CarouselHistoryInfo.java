package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel;

public class CarouselHistoryInfo {
}
