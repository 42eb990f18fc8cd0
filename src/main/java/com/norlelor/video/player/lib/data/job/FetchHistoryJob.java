/*
 * Looks up stored play history for the current video's album and applies it when it points at the
 * same episode. onRun first rejects an empty or "0" tvId, and also any tvId while the debug switch
 * for invalid tvQid is on, failing the job with an SdkException. Otherwise a LargeStackThread
 * queries the HistoryProvider by album id. A history tvQid equal to the current tvId updates the
 * video's play history, and the thread always ends by reporting success.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.HistoryProvider;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.utils.PlayerDebugUtils;
import com.norlelor.video.player.utils.LargeStackThread;

public class FetchHistoryJob extends BaseJob {
    private boolean isVip;
    private HistoryProvider historyProvider;

    public FetchHistoryJob(IVideo video, JobCallback callback, HistoryProvider pvd, boolean _isVip) {
        super("Player/Lib/Data/FetchHistoryJob", video, callback);
        this.historyProvider = pvd;
        this.isVip = _isVip;
    }

    @Override
    public void onRun(final Cancellable cancellable) {
        // There are three ways to fail before any thread starts: an empty tvId, a tvId equal to
        // "0", or the debug flag forcing the invalid-tvQid path.
        if (StringParser.allEmpty(getData().getTvId()) || StringParser.equalsNullSafe(getData().getTvId(), "0") || PlayerDebugUtils.getInstance().isInvalidTvQidEnabled()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchHistoryJob", "errorData.run() tvId=" + getData().getTvId());
            }
            notifyJobFail(cancellable, new SdkException("invalid_tvQid_error"));
            return;
        }
        new LargeStackThread(new Runnable() {
            @Override
            public void run() {
                Album histroyAlbum = FetchHistoryJob.this.historyProvider.getHistoryByAlbumId(FetchHistoryJob.this.getData().getAlbumId());
                if (histroyAlbum != null) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/Lib/Data/FetchHistoryJob", "FetchRunnable.run() tvId=" + FetchHistoryJob.this.getData().getTvId() + " histroy tvid = " + histroyAlbum.tvQid);
                    }
                    // History is applied only when its tvQid equals the current tvId. For example,
                    // history on episode 5 while episode 6 is loaded is left alone, and only the
                    // content type is computed for the debug log.
                    if (StringParser.equalsNullSafe(FetchHistoryJob.this.getData().getTvId(), histroyAlbum.tvQid)) {
                        FetchHistoryJob.this.getData().updatePlayHistory(histroyAlbum);
                    } else {
                        ContentType type = TVApiTool.getContentType(FetchHistoryJob.this.getData().getAlbum().contentType, FetchHistoryJob.this.getData().getChannelId());
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("Player/Lib/Data/FetchHistoryJob", "ContentType type=" + type + ", vip=" + FetchHistoryJob.this.isVip);
                        }
                    }
                }
                // Reached whether or not history was found, so a missing history record does not
                // count as a job failure.
                FetchHistoryJob.this.notifyJobSuccess(cancellable);
            }
        }).start();
    }
}
