/*
 * Loads a video supplied by an outside VideoDataSource. onOverTime fetches album info through a
 * shared FetchAlbumInfoJob registered on DataEventBus, then a FetchHistoryJob. The FetchHistoryJob
 * gets the data source and the config that PlayerConfig2 returns for the stored Android context.
 */
package com.norlelor.video.player.lib.data.loader;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.job.EventJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoDataSource;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;
import com.norlelor.video.player.lib.data.job.FetchHistoryJob;

public class OutsideLoader extends VideoLoader {
    private VideoDataSource source;
    private Context context;
    private PlayerConfig2 config;

    public OutsideLoader(LoaderContext context, IVideo video, VideoDataSource source, PlayerConfig2 config) {
        super(context, video);
        this.source = source;
        // The Android context is read from the LoaderContext once, at construction, for later use
        // in config.getConfig.
        this.context = context.getContext();
        this.config = config;
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/OutsideLoader";
    }

    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/OutsideLoader",
                    "onRun() video.tvId=" + getVideo2().getTvId() + "video.albumId" + getVideo2().getAlbumId());
        }

        EventJob prepareJob = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
        prepareJob.setShared(true);
        DataEventBus.getInstance().register(prepareJob);


        // config.getConfig(context) is evaluated each time onOverTime builds the chain, not in the
        // constructor.
        BaseJob fetchCurrent = new FetchHistoryJob(getVideo2(), getHistoryProxy(), source, config.getConfig(context));

        prepareJob.setNextJobs(new BaseJob[]{fetchCurrent});

        startLoad(prepareJob);
    }
}
