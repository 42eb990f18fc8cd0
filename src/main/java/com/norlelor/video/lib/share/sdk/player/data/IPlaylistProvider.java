/*
 * Extends the player data source with a play list: its total, the full list, and the list for a
 * given source code and tv id.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import java.util.List;

public interface IPlaylistProvider extends IPlayerDataSource {
    int getTotal();
    List<EPGData> getFullList(boolean wantGetMore);
    List<EPGData> getPlaylistBySource(String sourceCode, String tvId, boolean wantFetchMore);

}
