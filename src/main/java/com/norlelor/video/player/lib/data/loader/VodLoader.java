/*
 * Specializes VideoLoader for on-demand video. It keeps a DataSource and a PlayerConfig2 and
 * defines three VideoJobSwitcher matchers that test a video. Two matchers split history lookup on
 * whether the tv id passes VideoChecker.isValidTvId, and the third picks TV series. onOverTime
 * only logs, so the first load call starts no job here.
 */
package com.norlelor.video.player.lib.data.loader;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.DataSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.VideoJobSwitcher;
import com.norlelor.video.player.lib.data.VideoChecker;

public class VodLoader extends VideoLoader {
    public VodLoader(LoaderContext loaderContext, IVideo video, DataSource dataSource, PlayerConfig2 player) {
        super(loaderContext, video);
        this.dataSource = dataSource;
        this.player = player;
    }

    /**
     * Passes only when the tv id is valid and the play time is negative. A video must be non-null,
     * since it is dereferenced without a check.
     */
    private VideoJobSwitcher.Matcher tvHistoryCondition = new VideoJobSwitcher.Matcher() {
        @Override
        public boolean matches(IVideo video) {
            boolean pass = VideoChecker.isValidTvId(video.getTvId()) && video.getVideoPlayTime() < 0;

            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VodLoader", "mTvHistoryCondition.checkPass() return " + pass);
            }
            return pass;
        }
    };

    /**
     * Passes exactly when the tv id check fails. Together with the tv matcher, a video with a
     * valid tv id and play time 5 matches neither, while one with play time -1 matches only the tv
     * matcher.
     */
    private VideoJobSwitcher.Matcher albumHistoryCondition = new VideoJobSwitcher.Matcher() {
        @Override
        public boolean matches(IVideo video) {
            boolean pass = !VideoChecker.isValidTvId(video.getTvId());
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VodLoader", "mAlbumHistoryCondition.checkPass() return " + pass);
            }
            return pass;
        }
    };

    /**
     * Passes exactly when the video reports itself as a TV series.
     */
    private VideoJobSwitcher.Matcher episodeCondition = new VideoJobSwitcher.Matcher() {
        @Override
        public boolean matches(IVideo video) {
            boolean pass = video.isTvSeries();
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VodLoader", "mEpisodeCondition.checkPass() return " + pass);
            }
            return pass;
        }
    };

    private DataSource dataSource;
    private PlayerConfig2 player;

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/VodLoader";
    }

    /**
     * Overrides the hook that load calls on its first full load; here it only writes a debug log.
     */
    @Override
    protected void onOverTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VodLoader", "VodLoader is overTime");
        }
    }

}
