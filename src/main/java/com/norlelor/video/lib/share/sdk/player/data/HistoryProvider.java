/*
 * Looks up the play history album for an album id.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.Album;

public interface HistoryProvider {
    Album getHistoryByAlbumId(String albumId);

}
