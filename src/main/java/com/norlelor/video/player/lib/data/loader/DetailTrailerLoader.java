/*
 * Loads a detail-page trailer in onOverTime by running an EmptyJob on the playlist proxy, followed
 * by a CheckTvIdJob on the history proxy.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.job.CheckTvIdJob;

public class DetailTrailerLoader extends VideoLoader {

    public DetailTrailerLoader(LoaderContext context, IVideo video) {
        super(context, video);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/DetailTrailerLoader";
    }

    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/DetailTrailerLoader", "onFullLoad" + this);
        }

        BaseJob job = new EmptyJob(getVideo2(), getPlaylistProxy());

        BaseJob fetchHistoryJob = new CheckTvIdJob(getVideo2(), getHistoryProxy());
        // The history check is a next job of the playlist job, so startLoad receives only the head
        // of the chain.
        job.setNextJobs(new BaseJob[]{fetchHistoryJob});

        startLoad(job);
    }

}
