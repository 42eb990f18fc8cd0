package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.Album;

public interface EpisodeData {
    int getTotalCount();
    int getEpisodes(Album arg0, boolean arg1, boolean arg2);

}
