/*
 * Loads a daily-news video in onOverTime when the provider's playlist has entries, and reports an
 * error when it is empty. The load chain is a disabled EmptyJob on the playlist proxy, then a
 * shared FetchAlbumInfoJob registered on DataEventBus, then a CheckTvIdJob on the history proxy.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.share.sdk.job.EventJob;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.CheckTvIdJob;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;

public class DailyNewsLoader extends VideoLoader {



    public DailyNewsLoader(LoaderContext context, IVideo video) {
        super(context, video);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/DailyNewsLoader";
    }

    @Override
    protected void onOverTime() {
        if (!getVideo2().getProvider().isPlaylistEmpty()) {

            BaseJob job = new EmptyJob(getVideo2(), getPlaylistProxy());
            job.setEnabled(false);
            EventJob prepareJob = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
            prepareJob.setShared(true);
            DataEventBus.getInstance().register(prepareJob);

            CheckTvIdJob fetchHistoryJob = new CheckTvIdJob(getVideo2(), getHistoryProxy());
            // Only the head job is passed to startLoad; the album fetch and the tv id check follow
            // it through the next-job links.
            job.setNextJobs(new BaseJob[]{prepareJob});
            prepareJob.setNextJobs(new BaseJob[]{fetchHistoryJob});

            startLoad(job);
        } else {
            // With an empty playlist no jobs are created; notifyException is called with 5 and the
            // DAILYNEWS_PLAYLIST_EMPTY code.
            SdkException error = new SdkException("DAILYNEWS_PLAYLIST_EMPTY", "no playList", "no playlist provided",
                    "");
            notifyException(5, getVideo2(), error);
        }
    }
}
