/*
 * Every method has a default that returns 0 or null, so callers must handle null episode lists
 * from implementations that override nothing.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import java.util.List;

/** The episodes of an album: fetched, or as cached. */
public interface EpisodeDataSource {
    default int getMaxOrder() { return 0; }
    default List<EPGData> getEpisodes(String arg0, String arg1, boolean arg2) { return null; }
    default List<EPGData> getCachedEpisodes(boolean arg0) { return null; }

}
