/*
 * Fetches an album's episodes, optionally forcing a refresh and given the VIP authorization, and
 * reports their total count.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

public interface EpisodeData {
    int getTotalCount();
    List<EPGData> getEpisodes(Album album, boolean forceRefresh, boolean isVipAuthorized);

}
