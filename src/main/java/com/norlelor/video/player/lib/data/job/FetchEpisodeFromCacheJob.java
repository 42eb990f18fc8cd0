/*
 * Fills the video's episode data from EpisodeListProvider's cache for the album, with no API call.
 * It snapshots the cached list into a CopyOnWriteArrayList and reads the cached count. Only when
 * the list is non-empty does it set the episode status, a max order and the episodes. The job
 * always succeeds.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.ListUtils;
import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.data.provider.EpisodeListProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FetchEpisodeFromCacheJob extends BaseJob {
	public FetchEpisodeFromCacheJob(IVideo video, JobCallback callback) {
		super("Player/Lib/Data/FetchEpisodeFromCacheJob", video, callback);
	}

	@Override
	public void onRun(Cancellable cancellable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Data/FetchEpisodeFromCacheJob", "onRun() albumId=" + getVideo().getAlbumId());
		}

		IVideo video = getVideo();

		EpisodeListProvider episodeProvider = EpisodeListProvider.getInstance(video.getAlbumId(), video.getTvCount());

		// The video receives this job's own snapshot of the cached list.
		CopyOnWriteArrayList<EPGData> episodes = new CopyOnWriteArrayList<EPGData>(episodeProvider.getCachedEpisodeList());
		int count = episodeProvider.getCachedEpisodeCount();

		if (!ListUtils.isEmpty(episodes)) {
			modifyVideoData(episodes, count);
		}

		notifyJobSuccess(cancellable);
	}

	/**
	 * Returns the largest order below 10000, or 0 for an empty list. For example, orders 3, 12 and
	 * 10001 give 12.
	 */
	private int findMaxOrder(List<EPGData> episodes) {
		int maxOrder = 0;

		// orders of 10000 and above are not counted as episode numbers
		for (EPGData epg : episodes) {
			maxOrder = (epg.order > maxOrder) && (epg.order < 10000) ? epg.order : maxOrder;
		}

		return maxOrder;
	}

	private void modifyVideoData(List<EPGData> episodes, int totalSize) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Data/FetchEpisodeFromCacheJob", "modifyVideoData(), episodes size=" + episodes.size());
		}

		IVideo video = getVideo();
		// For example, a highest counted order of 12 with a cached count of 20 gives 20, while a
		// count of 8 gives 12.
		int maxOrder = Math.max(findMaxOrder(episodes), totalSize);

		video.setEpisodeStatus(true);
		video.setEpisodeMaxOrder(maxOrder);
		// setEpisodes receives the raw cached count, not the max order computed above.
		video.setEpisodes(episodes, totalSize);
	}
}
