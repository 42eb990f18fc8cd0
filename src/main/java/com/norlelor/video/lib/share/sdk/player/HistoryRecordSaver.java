/*
 * Records watched history: a carousel channel slot with start and end times, or an album play with
 * extras.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.Album;
import android.os.Bundle;

public interface HistoryRecordSaver {
    void addCarouselRecord(String channelId, String channelName, String tableNo, long startTime, long endTime);
    void addPlayRecord(Album album, Bundle extra);

}
