/*
 * Creates an episode list provider for an album id and its total count.
 */
package com.norlelor.video.lib.share.sdk.player.data;

public interface IEpisodeListProviderFactory {
    IEpisodeListProvider createEpisodeListProvider(String albumId, int totalCount);

}
