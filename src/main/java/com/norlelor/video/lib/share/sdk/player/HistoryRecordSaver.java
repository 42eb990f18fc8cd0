package com.norlelor.video.lib.share.sdk.player;

public interface HistoryRecordSaver {
    void addCarouselRecord(String arg0, String arg1, String arg2, long arg3, long arg4);

}
