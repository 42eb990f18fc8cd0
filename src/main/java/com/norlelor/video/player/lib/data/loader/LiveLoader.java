/*
 * Loads a live video in onOverTime with one of two job setups. For a trailer, a shared
 * FetchAlbumInfoJob is registered on DataEventBus and followed by two EmptyJobs, one on the
 * history proxy and one on the playlist proxy. Any other live video runs a single
 * CheckLiveEndVideoJob on the history proxy.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.CheckLiveEndVideoJob;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;

public class LiveLoader extends VideoLoader {

    public LiveLoader(LoaderContext context, IVideo video, PlayerConfig2 playerConfig) {
        super(context, video);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/LiveLoader";
    }

    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/LiveLoader", "LiveLoader.onFullLoad");
        }

        BaseJob job;
        if (getVideo2().isTrailer()) {
            FetchAlbumInfoJob prepareJob = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
            job = prepareJob;
            prepareJob.setShared(true);
            DataEventBus.getInstance().register(prepareJob);
            BaseJob clearHistory = new EmptyJob(getVideo2(), getHistoryProxy());
            BaseJob clearPlaylist = new EmptyJob(getVideo2(), getPlaylistProxy());
            // Both empty jobs sit in one next-jobs array, so they follow the album fetch as
            // siblings rather than one after the other.
            job.setNextJobs(new BaseJob[]{clearHistory, clearPlaylist});
        } else {
            job = new CheckLiveEndVideoJob(getVideo2(), getHistoryProxy());
        }
        startLoad(job);
    }
}
