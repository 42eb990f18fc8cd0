/*
 * Implements HistoryRecordSaver: an album play becomes a HistoryInfo entry in the shared history
 * cache, while a carousel record is only logged.
 */
package com.norlelor.video.player.lib.app.common;

import android.os.Bundle;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.sdk.player.HistoryRecordSaver;

/**
 * Keeps the records of the player's HistoryRecorder: an album played goes into the play history of
 * the signed-in account (or of the device), newest first.
 */
public class PlayHistorySaver implements HistoryRecordSaver {
    private static final String TAG = "Player/Lib/App/PlayHistorySaver";

    @Override
    public void addPlayRecord(Album album, Bundle extra) {
        if (album != null) {
            // The timestamp is the wall-clock time when the record is written, and the null and 0
            // arguments are the same for every album; a null album writes nothing.
            ServiceManager.getHistoryCacheManager().addHistory(new HistoryInfo(album, null, System.currentTimeMillis(), 0));
        }
    }

    /** The carousel channel itself was kept when it started (NumberUtils.saveCarouselHistory). */
    @Override
    public void addCarouselRecord(String channelId, String channelName, String tableNo, long startTime, long endTime) {
        // For example, a start of 1000 and an end of 61000 log "watched 60000 ms"; this method
        // stores nothing.
        LogUtils.d(TAG, "carousel channel " + channelId + " watched " + (endTime - startTime) + " ms");
    }
}
