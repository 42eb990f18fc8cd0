/*
 * Loads data for a playlist video. The constructor copies the playlist id and name from PlayParams
 * onto the video, and onOverTime builds and starts a job chain. The chain runs an empty job that
 * reports to the playlist proxy, then an album info job registered on DataEventBus. After that, a
 * switcher runs either a history fetch followed by a tv id check, or the tv id check alone,
 * depending on the out-page result code. An empty playlist stops the load with an exception
 * instead.
 */
package com.norlelor.video.player.lib.data.loader;

import android.content.Context;

import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.event.EventJob;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.DataSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.EmptyJob;
import com.norlelor.video.lib.share.sdk.player.data.job.VideoJobSwitcher;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.CheckTvIdJob;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;
import com.norlelor.video.player.lib.data.job.FetchHistoryJob;

public class BodanLoader extends VideoLoader {
    private final PlayParams playParams;
    private Context context;
    private DataSource dataSource;
    private int outPageResultCode;
    /**
     * Decides the switcher branch; it reads outPageResultCode when matches is called, not when the
     * condition is built.
     */
    private VideoJobSwitcher.Matcher historyCondition = new HistoryFetchCondition();
    private PlayerConfig2 playListProvider;

    class HistoryFetchCondition implements VideoJobSwitcher.Matcher {
        HistoryFetchCondition() {
        }

        @Override
        public boolean matches(IVideo video) {
            boolean z;
            // Codes 22 and 1 select the history fetch. For example, 22 returns true and
            // FetchHistoryJob runs, while 5 returns false and the branch without a matcher runs.
            if (BodanLoader.this.outPageResultCode == 22 || BodanLoader.this.outPageResultCode == 1) {
                z = true;
            } else {
                z = false;
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/BodanLoader", "mHistoryFetchCondition.checkPass() mOutPageResultCode = " + BodanLoader.this.outPageResultCode + " return " + z);
            }
            return z;
        }
    }

    public BodanLoader(LoaderContext loaderHost, IVideo video, PlayParams playParams, DataSource dataSource, PlayerConfig2 playListProvider, int outPageResultCode) {
        super(loaderHost, video);
        this.context = loaderHost.getContext();
        this.playParams = playParams;
        getVideo2().setIChannelId(this.playParams.playListId);
        getVideo2().setChannelName(this.playParams.playListName);
        // Pictures are always marked horizontal for videos loaded this way.
        getVideo2().setPictureVertical(false);
        this.dataSource = dataSource;
        this.playListProvider = playListProvider;
        this.outPageResultCode = outPageResultCode;
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/BodanLoader";
    }

    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/BodanLoader", "onFullLoad()" + this);
        }
        // An empty playlist ends the load here with error type 5, and no job is created or
        // started.
        if (getVideo2().getProvider().isPlaylistEmpty()) {
            notifyException(5, getVideo2(), new SdkException("BODAN_PLAYLIST_EMPTY", "no playList", "no playlist provided", ""));
            return;
        }
        BaseJob tailJob = new EmptyJob(getVideo2(), getPlaylistProxy());
        BaseJob checkTvIdJob = new CheckTvIdJob(getVideo2(), getHistoryProxy());
        // This job gets no callback; only the linked CheckTvIdJob carries the history proxy.
        BaseJob fetchHistoryJob = new FetchHistoryJob(getVideo2(), null, this.dataSource, this.playListProvider.getHistoryOption(this.context));
        VideoJobSwitcher historySwitcher = new VideoJobSwitcher(getVideo2(), null);
        historySwitcher.addBranch(this.historyCondition, fetchHistoryJob);
        // The branch with a null matcher is added second and holds the tv id check alone.
        historySwitcher.addBranch(null, checkTvIdJob);
        fetchHistoryJob.link(new BaseJob[]{checkTvIdJob});
        EventJob alnumInfoJob = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
        // Event delivery is switched on and the job is registered on the bus before the chain
        // starts.
        alnumInfoJob.setEventEnabled(true);
        DataEventBus.getInstance().register(alnumInfoJob);
        // Final order is tailJob, then alnumInfoJob, then historySwitcher; only tailJob is passed
        // to startLoad.
        tailJob.link(new BaseJob[]{alnumInfoJob});
        alnumInfoJob.link(new BaseJob[]{historySwitcher});
        startLoad(tailJob);
    }
}
