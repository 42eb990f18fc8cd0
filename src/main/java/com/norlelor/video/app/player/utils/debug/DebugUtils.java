/*
 * Logs an episode list at debug level: one line for its size and one per entry with order, tvQid
 * and name. It returns at once in non-debug builds or for a null list.
 */
package com.norlelor.video.app.player.utils.debug;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**
 * Debug dumps of the detail page's data.
 */
public class DebugUtils {
    private static final String TAG = "Player/Debug/DebugUtils";

    /**
     * One log line per episode, only in debug builds.
     */
    public static void dumpEpisodes(List<EPGData> episodes) {
        if (!LogUtils.mIsDebug || episodes == null) {
            return;
        }
        LogUtils.d(TAG, "dumpEpisodes size=" + episodes.size());
        for (EPGData epg : episodes) {
            LogUtils.d(TAG, "episode order=" + epg.order + ", tvQid=" + epg.getTvQid() + ", name=" + epg.name);
        }
    }
}
