package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import java.util.List;

public interface EpisodeDataSource {
    int getMaxOrder();
    List<EPGData> getEpisodes(String arg0, String arg1, boolean arg2);
    List<EPGData> getCachedEpisodes(boolean arg0);

}
