package com.norlelor.video.lib.share.sdk.player.data;

public interface EpisodeData {
    int getTotalCount();

}
