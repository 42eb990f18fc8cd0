/*
 * Loads trailer albums for a tvId on a background thread through a TrailerProvider and installs
 * them as playlist kind 4. The inner listener receives the provider's success and failure events
 * and forwards them to the optional outside listener; failures are forwarded only when the video
 * reports isSourceType. After fetchTrailerList returns, modifyTrailerData stores the list as the
 * video's source trailer list, inserts the current album at the head if no trailer matches its
 * tvId, and sets the playlist. The job then reports success.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.TrailerProvider;
import com.norlelor.video.player.lib.utils.ListUtils;

import java.util.List;

public class FetchTrailerJob extends ApiJob<IVideo> {
    /**
     * The tvId used for the trailer request. The three-argument constructor takes it from the
     * video and the four-argument one from the caller, while getTvId always returns the video's
     * own id.
     */
    private String tvId;
    /**
     * This field initializer runs before the constructor body, but the listener reads outListener
     * only when an event fires, by which time the constructor has already set it.
     */
    TrailerProvider.FetchTrailerListener listener = new TrailerProvider.FetchTrailerListener() {
        @Override
        public void onSuccess(List<Album> albums) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "IFetchTrailerTaskListener onSuccess!mOutTrailerTaskLitener=" + String.valueOf(FetchTrailerJob.this.outListener));
            }
            if (FetchTrailerJob.this.outListener != null) {
                FetchTrailerJob.this.outListener.onSuccess(albums);
            }
        }

        @Override
        public void onFailed(ApiException e) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "IFetchTrailerTaskListener onFailed!mOutTrailerTaskLitener=" + String.valueOf(FetchTrailerJob.this.outListener));
            }
            // Failures reach the outside listener only for source-type videos; in every other case
            // they stop here.
            if (FetchTrailerJob.this.getData().isSourceType() && FetchTrailerJob.this.outListener != null) {
                FetchTrailerJob.this.outListener.onFailed(e);
            }
        }
    };
    private TrailerProvider.FetchTrailerListener outListener;

    public FetchTrailerJob(IVideo albumInfo, JobCallback callback, String id, TrailerProvider.FetchTrailerListener outTrailerTaskListener) {
        super("Player/Lib/Data/FetchTrailerJob@", albumInfo, callback);
        this.tvId = id;
        this.outListener = outTrailerTaskListener;
    }

    public FetchTrailerJob(IVideo albumInfo, JobCallback callback, TrailerProvider.FetchTrailerListener outTrailerTaskListener) {
        super("Player/Lib/Data/FetchTrailerJob@", albumInfo, callback);
        this.tvId = albumInfo.getTvId();
        this.outListener = outTrailerTaskListener;
    }

    @Override
    public String getTvId() {
        return getData().getTvId();
    }

    @Override
    public String getJobTag() {
        return "FetchTrailerJob";
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        final IVideo media = getData();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "onRun");
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                TrailerProvider provider = new TrailerProvider(FetchTrailerJob.this.tvId);
                provider.setFetchTrailerListener(FetchTrailerJob.this.listener);
                List<Album> albums = provider.fetchTrailerList();
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "onRun:" + albums.size());
                }
                FetchTrailerJob.this.modifyTrailerData(albums);
                FetchTrailerJob.this.notifyJobSuccess(cancellable);
            }
        });
    }

    private void modifyTrailerData(List<Album> albums) {
        // A null or empty list leaves both the video and the playlist untouched, and the job still
        // succeeds.
        if (ListUtils.isEmpty((List) albums)) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "modifyVideoData,albums is empty!TvId()=" + getData().getTvId());
            }
            return;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "modifyVideoData,albums is not empty!TvId()=" + getData().getTvId() + ",size=" + albums.size());
        }
        // Set before the head insertion below; that insertion then modifies this same list object.
        getData().setSourceTrailerList(albums);
        boolean has = false;
        for (Album album : albums) {
            // Matching is by suffix: a tvId of 100123 matches a trailer tvQid of 123, and an empty
            // tvQid matches any tvId.
            if (getData().getTvId().endsWith(album.tvQid)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "modifyVideoData,tvQid()=" + album.tvQid);
                }
                has = true;
            }
        }
        // When no trailer matches the current video, its album is put first, so the playlist
        // starts with the video being played.
        if (!has) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchTrailerJob@", "modifyVideoData,not has.video addto first");
            }
            albums.add(0, getData().getAlbum());
        }
        getData().getProvider().setPlaylist((List) albums, 4);
    }
}
