/*
 * Builds a playlist from the video's own episode list on the calling thread and hands it to the
 * playlist provider. For episode channels it is appended as kind 4; otherwise it replaces the
 * playlist as kind 3. The job then reports success.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchPlaylistFromEpisodeJob extends BaseJob {
    public FetchPlaylistFromEpisodeJob(IVideo albumInfo, JobCallback callback) {
        super("Player/Lib/Data/FetchPlaylistFromEpisode", albumInfo, callback);
    }

    @Override
    public void onRun(Cancellable cancellable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistFromEpisode", "onRun");
        }
        List<Album> videos = new ArrayList();
        // Each episode video contributes its Album in order. An empty episode list yields an empty
        // playlist, which is still set or appended.
        for (IVideo video : getData().getEpisodeVideos()) {
            videos.add(video.getAlbum());
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistFromEpisode", "onRun - end");
        }
        if (DataUtils.isEpisodeChannel(getData().getChannelId())) {
            getData().getProvider().addPlaylist(4, videos);
        } else {
            getData().getProvider().setPlaylist(videos, 3);
        }
        notifyJobSuccess(cancellable);
    }
}
