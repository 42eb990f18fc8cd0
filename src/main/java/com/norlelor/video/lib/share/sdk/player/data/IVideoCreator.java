/*
 * A video factory that builds an IVideo from an album for a given source type and player config.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;

public interface IVideoCreator extends IVideoItemFactory {
    IVideo createVideo(SourceType trackPlayList, Album track, PlayerConfig2 videoConfig);

}
