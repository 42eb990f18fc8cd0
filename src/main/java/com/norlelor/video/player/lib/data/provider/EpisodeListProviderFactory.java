/*
 * Hands out the EpisodeListProvider singleton, so calls for the same album id share one provider
 * and keep its first total.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.video.lib.share.sdk.player.data.IEpisodeListProvider;
import com.norlelor.video.lib.share.sdk.player.data.IEpisodeListProviderFactory;

public class EpisodeListProviderFactory implements IEpisodeListProviderFactory {
    @Override
    public IEpisodeListProvider createEpisodeListProvider(String albumId, int totalCount) {
        return EpisodeListProvider.getInstance(albumId,totalCount);
    }
}
