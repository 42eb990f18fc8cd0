/*
 * Loads a recommendation list for the current video on a background thread through
 * RecommendListProvider and installs it as the playlist. notifyTaskSuccess puts the current album
 * at the head of the list, sets the list as playlist kind 1 and as the video's recommendations,
 * and reports success. It reports success even when the list came back empty.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.RecommendListProvider;
import com.norlelor.video.player.lib.utils.ListUtils;

import java.util.List;

public class FetchPlaylistFromTvRecommendJob extends BaseJob {
    private PlayerConfig2 playerInfo;

    public FetchPlaylistFromTvRecommendJob(IVideo video, JobCallback callback, PlayerConfig2 playerInfo) {
        super("Player/Lib/Data/FetchPlaylistFromTvRecommend", video, callback);

        this.playerInfo = playerInfo;
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistFromTvRecommend", "onRun");
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String tvQid = getData().getTvId();
                int channelId = getData().getChannelId();
                // getInstance receives the tvQid as well as the request itself; the call blocks
                // this worker thread until the list is returned.
                List<Album> list = RecommendListProvider.getInstance(tvQid).getRecommendList(tvQid, channelId, playerInfo, 21);
                FetchPlaylistFromTvRecommendJob.this.notifyTaskSuccess(cancellable, list);
            }
        });
    }

    public void notifyTaskSuccess(Cancellable cancellable, List<Album> recommendList) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistFromTvRecommend", "notifyTaskSuccess()" + ListUtils.size(recommendList));
        }
        // A null or empty list leaves the playlist and recommendations unchanged, but the job
        // still succeeds.
        if (ListUtils.isEmpty(recommendList)) {
            LogUtils.e("Player/Lib/Data/FetchPlaylistFromTvRecommend", "recommend list is null");
        } else {
            // Swap the current album's tvPic and pic before putting it at the head of the list
            Album album = getData().getAlbum();
            String tvPic = album.tvPic;
            // The swap writes to the album returned by getAlbum, not to a copy made here, so
            // running it a second time would swap the images back.
            album.tvPic = album.pic;
            album.pic = tvPic;
            // The returned list is modified in place, so it must be mutable. For example, 20
            // recommendations become a 21-entry playlist with the current album first.
            recommendList.add(0, album);
            getData().getProvider().setPlaylist(recommendList, 1);
            getData().setRecommendations(recommendList);
        }
        notifyJobSuccess(cancellable);
    }
}
