/*
 * Loads the album's full episode list in the background and appends it to the AlbumInfo. onRun
 * reads the VIP authorization flag, and fetchEpisodes queues the provider call through
 * ThreadUtils. onEpisodesFetched then appends any non-empty result and reports success.
 */
package com.norlelor.video.app.player.albumdetail.data.job;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.player.albumdetail.data.AlbumInfoCallback;
import com.norlelor.video.app.player.utils.debug.DebugUtils;
import com.norlelor.video.lib.framework.core.job.JobController;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import java.util.List;

public class FetchDetailEpisodeJob extends AlbumJob {
	public FetchDetailEpisodeJob(AlbumInfo input, AlbumInfoCallback callback) {
		super("AlbumDetail/Data/FetchDetailEpisodeForFullSource", input, callback);
	}

	@Override
	public void onRun(JobController task) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("AlbumDetail/Data/FetchDetailEpisodeForFullSource", ">> onRun");
		}
		AlbumInfo info = getData();

		// The flag is read once here and captured by the background task, so a change to it after
		// this point does not affect the request.
		boolean vipAuthorized = info.isVipAuthorized();
		fetchEpisodes(vipAuthorized, task);

		if (LogUtils.mIsDebug) {
			LogUtils.d("AlbumDetail/Data/FetchDetailEpisodeForFullSource", ">> onRun end");
		}
	}

	// loads the episode list off the calling thread
	private void fetchEpisodes(boolean vipAuthorized, final JobController task) {
		final AlbumInfo info = getData();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
            	// The provider is looked up by qpId and episode count, and getEpisodes receives
            	// the album, false, and the captured VIP flag.
            	List<EPGData> episodes = ServiceManager.getDataProvider().getDetailProvider().
            			getEpisodeProvider().getEpisodeData(info.getAlbum().qpId, info.getTvCount())
            			.getEpisodes(info.getAlbum(), false, vipAuthorized);
          		onEpisodesFetched(task, episodes);
        	}
        });
	}

	private void onEpisodesFetched(JobController task, List<EPGData> episodes) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("AlbumDetail/Data/FetchDetailEpisodeForFullSource", ">> notifyTaskSuccess ");
		}
        AlbumInfo info = getData();
        
        // An empty list appends nothing, yet success is still reported, so missing episodes never
        // fail the job.
        if (!ListUtils.isEmpty(episodes)) {
        	DebugUtils.dumpEpisodes(episodes);
        	info.appendEpisodes(episodes);
        }

        notifyJobSuccess(task);
	}

}
