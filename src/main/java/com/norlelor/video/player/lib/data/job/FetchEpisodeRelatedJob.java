/*
 * Fetches recommended related videos for an episode and feeds them into the video's playlist
 * provider. onRun hands the work to a background thread, which clears the album buffer, picks the
 * user id from the player config and makes a synchronous recommend call. RecommendCallback
 * converts each returned EPG entry into an Album and appends it to the shared albums list. After
 * the call returns, modifyEpisodeData passes that list to the provider, either replacing the
 * playlist and storing it as the bodan list or appending to it, and the job then reports success.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.RecommendResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;

import java.util.ArrayList;
import java.util.List;

public class FetchEpisodeRelatedJob extends ApiJob<IVideo> {
    /**
     * Buffer that RecommendCallback fills and modifyEpisodeData reads; the provider receives this
     * same list reference, and each run clears it first.
     */
    private List<Album> albums;
    private PlayerConfig2 playerInfo;
    private String tvQid;
    private String channelId;
    /**
     * When true, the fetched list replaces the provider's playlist and is also stored on the video
     * as its bodan list; when false, it is appended to the existing playlist.
     */
    private boolean useBodan;

    private class RecommendCallback implements IApiCallback<RecommendResult> {
        private RecommendCallback() {
        }

        @Override
        public void onSuccess(RecommendResult result) {
            handleRecommendResult(result);
        }

        @Override
        public void onException(ApiException e) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("Player/Lib/Data/FetchEpisodeRelatedJob", "MyCallback.onException()" + e);
            }
        }

        /**
         * A null result or an empty epg leaves albums untouched, so the job later hands on an
         * empty list. Otherwise each EPGData is converted with toAlbum in order; for example,
         * three entries add three albums after whatever albums already holds.
         */
        public void handleRecommendResult(RecommendResult result) {
            if (result == null || ListUtils.isEmpty(result.epg)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchEpisodeRelatedJob", "result is null");
                }
                return;
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchEpisodeRelatedJob", "onSuccess: data=" + ListUtils.getCount(result.epg));
            }
            List<EPGData> epg = result.epg;
            List<Album> list = new ArrayList<>();
            for (EPGData data : epg) {
                list.add(data.toAlbum());
            }
            FetchEpisodeRelatedJob.this.albums.addAll(list);
        }
    }

    public FetchEpisodeRelatedJob(IVideo video, JobCallback callback, PlayerConfig2 playerInfo, String tvQid, String channelId, boolean useBodan) {
        super("Player/Lib/Data/FetchEpisodeRelatedJob", video, callback);

        // These defaults are overwritten right below by the constructor arguments, so a null tvQid
        // or channelId passed in stays null.
        this.albums = new ArrayList();
        this.tvQid = "";
        this.channelId = "";
        this.useBodan = false;

        this.playerInfo = playerInfo;
        this.tvQid = tvQid;
        this.channelId = channelId;
        this.useBodan = useBodan;
    }

    @Override
    public String getTvId() {
        return getData().getTvId();
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchEpisodeRelatedJob", "onRun");
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String uid = "";
                String ppuid = "";
                // Cleared here so that running the same job again does not append a second batch
                // after the first.
                FetchEpisodeRelatedJob.this.albums.clear();
                // With no player config, uid and ppuid stay empty strings. A non-null cookie is
                // used as uid and paired with ppuid; a null cookie falls back to the default uid
                // and leaves ppuid empty.
                if (FetchEpisodeRelatedJob.this.playerInfo != null) {
                    uid = FetchEpisodeRelatedJob.this.playerInfo.getCookie();
                    if (LogUtils.mIsDebug) {
                        LogUtils.e("Player/Lib/Data/FetchEpisodeRelatedJob", "onRun() cookie:" + (uid == null ? "null" : "***"));
                    }
                    if (uid != null) {
                        ppuid = FetchEpisodeRelatedJob.this.playerInfo.getPpuid();
                    } else {
                        uid = FetchEpisodeRelatedJob.this.playerInfo.getDefaultUid();
                    }
                }
                // Blocking call on the worker thread. The log below labels the "0" argument as
                // purchaseType.
                ITVApi.recommendApi().callSync(new RecommendCallback(), FetchEpisodeRelatedJob.this.tvQid, "t_zebra", "TV_IQIYI", "7", FetchEpisodeRelatedJob.this.channelId, uid, ppuid, "0", "60");
                if (LogUtils.mIsDebug) {
                    LogUtils.e("Player/Lib/Data/FetchEpisodeRelatedJob", "onRun() tvQid:" + FetchEpisodeRelatedJob.this.tvQid + ", channelId:" + FetchEpisodeRelatedJob.this.channelId + ", uid:" + (uid == null ? "null" : "***") + ", ppuid:" + ppuid + ", purchaseType:0");
                }
                // Runs only after callSync returns, so it sees whatever the callback added during
                // that call. If onException fired instead, albums is empty and success is still
                // reported.
                FetchEpisodeRelatedJob.this.modifyEpisodeData();
                FetchEpisodeRelatedJob.this.notifyJobSuccess(cancellable);
            }
        });
    }

    @Override
    public String getJobTag() {
        return "";
    }

    private void modifyEpisodeData() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchEpisodeRelatedJob", "modifyVideoData()" + this.albums.size());
        }
        if (this.useBodan) {
            // 5 is the playlist kind passed to the provider. Note the argument order: setPlaylist
            // takes the list and then the kind, while addPlaylist takes the kind and then the
            // list.
            getData().getProvider().setPlaylist(this.albums, 5);
            getData().setBodan(this.albums);
            return;
        }
        getData().getProvider().addPlaylist(5, this.albums);
    }
}
