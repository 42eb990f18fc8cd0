package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.Album;
import android.os.Bundle;

public interface HistoryRecordSaver {
    void addCarouselRecord(String arg0, String arg1, String arg2, long arg3, long arg4);
    void addPlayRecord(Album arg0, Bundle arg1);

}
