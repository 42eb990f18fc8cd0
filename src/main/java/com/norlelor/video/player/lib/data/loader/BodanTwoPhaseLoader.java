/*
 * Loads a playlist video with a single step: the constructor copies the playlist id and name onto
 * the video, and onOverTime either fails on an empty playlist or starts one album info job that
 * reports to the basic proxy, with no history or tv id step linked behind it.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.FetchAlbumInfoJob;

public class BodanTwoPhaseLoader extends VideoLoader {
    private final PlayParams playParams;

    public BodanTwoPhaseLoader(LoaderContext loaderHost, IVideo video, PlayParams playParams) {
        super(loaderHost, video);
        this.playParams = playParams;
        getVideo2().setIChannelId(this.playParams.playListId);
        getVideo2().setChannelName(this.playParams.playListName);
        getVideo2().setPictureVertical(false);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/BodanTwoPhaseLoader";
    }

    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/BodanTwoPhaseLoader", "onFullLoad" + this);
        }
        // An empty playlist ends with error type 5 before any job is created.
        if (getVideo2().getProvider().isPlaylistEmpty()) {
            notifyException(5, getVideo2(), new SdkException("BODAN_PLAYLIST_EMPTY", "no playList", "no playlist provided", ""));
            return;
        }
        FetchAlbumInfoJob alnumInfoJob = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
        // Registered on DataEventBus before starting; its event flag is left as is, and no jobs
        // are linked behind it.
        DataEventBus.getInstance().register(alnumInfoJob);
        startLoad(alnumInfoJob);
    }
}
