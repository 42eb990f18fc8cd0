package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

/**
 * 直播角标观察者
 *
 */
public interface LiveCornerObserver {

    /** 直播未开始*/
    void showBefore();

    /** 直播进行中*/
    void showPlaying();

    /** 直播已结束*/
    void showEnd();
}
