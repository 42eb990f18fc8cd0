/*
 * Splits live loading into a pre-load and an over-time phase. onPreLoad fetches album info for
 * trailers, registered on DataEventBus, with an EmptyJob after it; for other videos it runs a
 * single EmptyJob. onOverTime always starts a lone EmptyJob with no proxy.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;

public class LiveTwoPhaseLoader extends VideoLoader {
    public LiveTwoPhaseLoader(LoaderContext context, IVideo video) {
        super(context, video);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/LiveTwoPhaseLoader";
    }

    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug==true) {
            LogUtils.d("Player/Lib/Data/LiveTwoPhaseLoader", "onFullLoad");
        }
        BaseJob job = new EmptyJob(getVideo2(), null);
        startLoad(job);
    }

    @Override
    protected void onPreLoad() {
        BaseJob job;
        if (getVideo2().isTrailer()) {
            FetchAlbumInfoJob prepareJob = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
            job = prepareJob;
            // Unlike the album fetches in LiveLoader and OutsideLoader, this one is registered on
            // DataEventBus without setShared(true).
            DataEventBus.getInstance().register(prepareJob);
            BaseJob clearPlaylist = new EmptyJob(getVideo2(), null);
            job.setNextJobs(new BaseJob[]{clearPlaylist});
        } else {
            job = new EmptyJob(getVideo2(), null);
        }

        startLoad(job);
    }
}
