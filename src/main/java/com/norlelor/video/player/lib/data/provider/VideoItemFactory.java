/*
 * Builds each IVideo as a new VideoItem, passing the source type, album and player config straight
 * to its constructor, with no caching or reuse between calls.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoCreator;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

public class VideoItemFactory implements IVideoCreator {
    @Override
    public IVideo createVideo(SourceType trackPlayList, Album track, PlayerConfig2 videoConfig) {
        return new VideoItem(trackPlayList, track, videoConfig);
    }
}
