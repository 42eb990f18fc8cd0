/*
 * Runs one episode fetch for a video on the calling thread. It asks the album's
 * EpisodeListProvider for the list, copies it into the video along with the episode count and the
 * highest episode order, and reports the outcome to the job callback. An empty result is not an
 * error if the video already has episodes: the job then reports success and leaves those episodes
 * as they were.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.ListUtils;
import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.EpisodeListProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fills the video's episodes from the episode list of its album, from the cache when it is
 * complete, else from the server, synchronously. A failed or empty fetch fails the job unless the
 * video has its episodes already (from the cache job).
 */
public class FetchFullEpisodeJob extends BaseJob {
    private final boolean supportWindowPlay;

    public FetchFullEpisodeJob(IVideo video, JobCallback callback, boolean supportWindowPlay) {
        super("Player/Lib/Data/FetchFullEpisodeJob", video, callback);
        this.supportWindowPlay = supportWindowPlay;
    }

    @Override
    public void onRun(Cancellable cancellable) {
        IVideo video = getVideo();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchFullEpisodeJob", "onRun() albumId=" + video.getAlbumId() + ", windowPlay=" + supportWindowPlay);
        }
        EpisodeListProvider provider = EpisodeListProvider.getInstance(video.getAlbumId(), video.getTvCount());
        List<EPGData> list = provider.getEpisodeList(video.getAlbum(), false, video.isVipAuthorized());
        if (!ListUtils.isEmpty(list)) {
            // Copied into a CopyOnWriteArrayList, so the video gets its own list, which can be
            // read while another thread iterates it.
            CopyOnWriteArrayList<EPGData> episodes = new CopyOnWriteArrayList<EPGData>(list);
            // The provider's count may exceed the episodes returned. With a count of 40 and 30
            // episodes in the list, total is 40; a count of 0 falls back to the list size.
            int total = Math.max(provider.getTotalCount(), episodes.size());
            int maxOrder = 0;
            for (EPGData epg : episodes) {
                // Orders of 10000 and above mark extras, not numbered episodes.
                if (epg.order > maxOrder && epg.order < 10000) {
                    maxOrder = epg.order;
                }
            }
            video.setEpisodeStatus(true);
            // The max order never drops below total: with orders up to 38 and a total of 40, the
            // value stored is 40.
            video.setEpisodeMaxOrder(Math.max(maxOrder, total));
            video.setEpisodes(episodes, total);
        } else if (!video.isEpisodeFilled()) {
            // A series without any episode has nothing to play from.
            notifyJobFail(cancellable, new SdkException("video_play_episode_list_failed"));
            // Returning here keeps the job from also reporting success after its failure.
            return;
        }
        notifyJobSuccess(cancellable);
    }
}
